package icons

import android.content.Context
import coil.request.ImageRequest

/** Turns a configured icon (an image URL) into an image request for the icon's painter. */
object IconResolver {
    fun resolve(context: Context, icon: String?): ImageRequest = ImageRequest.Builder(context).data(icon).build()
}
