/*
 * Shows one set of stickers in a RecyclerView and keeps each sticker's selection on its
 * ChoiceItem, so selections survive switching sets. setData swaps the shown set without notifying,
 * so refresh must follow it. A tap flips the item's flag, reports its label and new state to the
 * listener and redraws that cell. clear unselects across every set ever passed in.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import fenratec.squareinstapic.R;
import listener.PatternSelectListener;
import model.ChoiceItem;
import util.BitmapUtil;

/**
 * The stickers of one set. A tap toggles a sticker, shows its selection and tells the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final PatternSelectListener listener;
    /**
     * Starts empty so getItemCount works before setData; items must not be null, because
     * getItemCount calls size on it.
     */
    private ArrayList<ChoiceItem> items = new ArrayList<>();
    /** Every set shown so far, by identity (two empty sets are equal lists), so that clear() unselects them all. */
    private final Set<ArrayList<ChoiceItem>> shownSets = Collections.newSetFromMap(new IdentityHashMap<ArrayList<ChoiceItem>, Boolean>());

    public StickerAdapter(Context context, PatternSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<ChoiceItem> items) {
        // Does not notify; call refresh afterwards to redraw.
        this.items = items;
        shownSets.add(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Unselects every sticker of every set shown. */
    public void clear() {
        // The flags live on the items themselves, so unselecting the hidden sets too is what keeps
        // them unselected when they are shown again.
        for (ArrayList<ChoiceItem> set : shownSets) for (ChoiceItem item : set) item.selected = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Each bind replaces the click listener, so a reused holder always toggles the item it
        // shows now.
        final ChoiceItem item = items.get(position);
        holder.image.setImageBitmap(BitmapUtil.loadBitmap(context.getResources(), item.label));
        holder.image.setBackgroundColor(item.selected ? 0xFF2196F3 : 0);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                listener.onPatternToggled(item.label, item.selected);
                // The holder's current position rather than the bound one, in case the list has
                // shifted since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
