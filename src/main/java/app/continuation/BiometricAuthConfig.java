/*
 * Settings object with no stored fields: its equality, hash and text all use fixed defaults, so
 * every instance equals every other.
 */
package app.continuation;

import kotlin.collections.EmptyList;

public final class BiometricAuthConfig {

    /**
     * Any other BiometricAuthConfig gives true, since the list and flag checks compare constants
     * with themselves; null and other types give false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BiometricAuthConfig)) {
            return false;
        }
        EmptyList whiteList = EmptyList.INSTANCE;
        if (!whiteList.equals(whiteList)) {
            return false;
        }
        Boolean allowOtherMethod = Boolean.FALSE;
        return allowOtherMethod.equals(allowOtherMethod);
    }

    @Override
    public final int hashCode() {
        // Yields a constant: with Boolean.hashCode(false) = 1237, result is 38347, withList is
        // 38040255 and the returned sum is 38041492.
        int result = Boolean.hashCode(false) * 31;
        int withList = ((Boolean.hashCode(false) + result) * 31 + 1) * 31;
        return Boolean.FALSE.hashCode() + withList;
    }

    @Override
    public final String toString() {
        EmptyList whiteList = EmptyList.INSTANCE;
        Boolean z3 = Boolean.FALSE;
        StringBuilder sb = new StringBuilder();
        sb.append("BiometricAuthConfig(enableBiometricAuth=false, showPromptOnStart=false, whiteListDomains=");
        sb.append(whiteList);
        sb.append(", allowOtherMethod=");
        sb.append(z3);
        sb.append(")");
        return sb.toString();
    }
}
