/*
 * Abstract Android Service base that declares a constant flag equal to zero.
 */
package app.continuation;

import android.app.Service;

public abstract class BaseService extends Service {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
