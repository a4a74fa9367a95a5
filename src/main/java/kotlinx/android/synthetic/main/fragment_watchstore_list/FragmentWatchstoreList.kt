package kotlinx.android.synthetic.main.fragment_watchstore_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.bravefen.R

/** Views of fragment_watchstore_list.xml, looked up in the fragment's view. */
val Fragment.list: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.list)!!
/**
 * Looked up on every read. The inflated layout must hold both lists, or the read throws.
 */
val Fragment.downloadedList: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.downloadedList)!!
