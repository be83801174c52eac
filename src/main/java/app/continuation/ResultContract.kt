package app.continuation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** The activity-result contracts the page uses; kind 9 picks documents of the given MIME types. */
class ResultContract(private val kind: Int) : ActivityResultContract<Array<String>, List<Uri>>() {
    private val documents = ActivityResultContracts.OpenMultipleDocuments()

    override fun createIntent(context: Context, input: Array<String>): Intent = documents.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> = documents.parseResult(resultCode, intent)
}
