/*
 * Builds one wizard page. newInstance stores a background color and a page index in the arguments,
 * onCreate reads them back, and onCreateView inflates one of three layouts chosen by the index.
 * Arguments are read with !!, so the fragment must come from newInstance or have both keys set
 * before onCreate.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.ixrotor.vpn.luxury.vpn.proxy.R

class PageFragment : Fragment() {
    private var backgroundColor: Int = 0
    private var page: Int = 0

    private var cachedViews: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backgroundColor = arguments!!.getInt(argBackgroundColor)
        page = arguments!!.getInt(argPage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout: Int
        // Indexes 0 and 1 get their own layouts; every other index, including negative ones, gets
        // the third.
        when (page) {
            0 -> layout = R.layout.starting_wizard_page1
            1 -> layout = R.layout.starting_wizard_page2
            else -> layout = R.layout.starting_wizard_page3
        }

        // Uses the activity's inflater, so the fragment must be attached. Passing false leaves
        // adding the view to the container to the caller.
        val v = activity!!.layoutInflater.inflate(layout, container, false)
        // The page index is kept as the view's tag and can be read back through view.tag.
        v.tag = page
        return v
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object FACTORY {

        private val argBackgroundColor = "backgroundColor"
        private val argPage = "page"

        fun newInstance(backgroundColor: Int, page: Int): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putInt(argBackgroundColor, backgroundColor)
            args.putInt(argPage, page)
            fragment.arguments = args
            return fragment
        }
    }
}
