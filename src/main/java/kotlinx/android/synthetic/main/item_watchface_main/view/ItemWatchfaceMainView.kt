package kotlinx.android.synthetic.main.item_watchface_main.view

import android.view.View
import android.widget.ImageView
import br.com.bravefen.R

/** Views of item_watchface_main.xml, looked up in an inflated row. */
val View.watchImageView: ImageView get() = findViewById<ImageView>(R.id.watchImageView)!!
/**
 * Read on a view not inflated from item_watchface_main.xml, this throws.
 */
val View.addedIndicatorImageView: ImageView get() = findViewById<ImageView>(R.id.addedIndicatorImageView)!!
