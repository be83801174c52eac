// Stand-in for the age-signals service, which can't be had here: nothing asks it, so no result comes.
package agesignals

import java.util.Date

/** Asks the age-signals service for the user's age signals. */
class AgeSignalsHelper

/**
 * The service's answer: [userStatus] 0 verified, 1 supervised, 2 supervised approval pending,
 * 3 supervised approval denied, 4 unknown, 5 declared.
 */
class AgeSignalsResult(
    val userStatus: Int?,
    val ageLower: Int?,
    val ageUpper: Int?,
    val mostRecentApprovalDate: Date?,
    val installId: String?,
)
