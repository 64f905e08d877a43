/*
 * RecyclerView adapter that shows one flag per list entry, picking a drawable per code and loading
 * it with Glide into the item's ImageView. The adapter records the RecyclerView it gets attached
 * to and exposes it read-only. Each view holder registers a FlagClickListener, built with that
 * holder, on its card frame once at creation, so rebinding a recycled holder adds no further
 * listeners.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.content.res.AppCompatResources
import android.graphics.drawable.Drawable
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import b.b.a.FlagLookup
import com.bumptech.glide.Glide

/**
 * Each entry is a country code; only the value "auto" uses the bundled flag drawable, and every
 * other code goes to FlagLookup.getFlag.
 */
class CountryFlagAdapter(private val countries: List<String>) :
    RecyclerView.Adapter<CountryFlagAdapter.FlagViewHolder>() {
    /**
     * Stays null until onAttachedToRecyclerView runs.
     */
    var recyclerView: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int = countries.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): FlagViewHolder =
        FlagViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_flag, parent, false))

    override fun onBindViewHolder(holder: FlagViewHolder?, position: Int) {
        val code = countries[position]
        val drawable: Drawable = if (code == "auto") {
            // Every !! here throws if the holder or its context chain is null.
            AppCompatResources.getDrawable(holder!!.itemView!!.context!!.applicationContext!!, R.drawable.ic_flag_auto)!!
        } else {
            FlagLookup.getFlag(holder!!.itemView?.context?.applicationContext, code)
        }
        // Glide requests are tied to the item view's context.
        Glide.with(holder.itemView!!.context)
            .load(drawable)
            .into(holder.flagView)
    }

    inner class FlagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagView: ImageView = itemView.findViewById<ImageView>(R.id.flag)

        init {
            itemView.findViewById<CardView>(R.id.frame).setOnClickListener(FlagClickListener(this))
        }
    }
}
