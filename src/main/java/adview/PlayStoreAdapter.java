/*
 * Renders PlayStoreResponse.PlayStore entries as rows with a name, a fixed caption and a 200 by
 * 200 icon, and opens an entry's link when its row is tapped. addAll swaps in a new list and
 * notifies the ListView, which then calls getCount and getView.
 */
package adview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import fenratec.squareinstapic.R;

import util.IntentLauncher;

public class PlayStoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PlayStoreResponse.PlayStore> data = new ArrayList<>();
    NativeAd nativeAd;
    Context context;

    /**
     * c is later cast to Activity in the click handler, so this adapter must be built with an
     * Activity context.
     */
    public PlayStoreAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeAd = new NativeAd(context, context.getResources().getString(R.string.facebook_native));
    }

    /**
     * Clears before adding, so repeated calls replace rather than append. A null list is swallowed
     * and leaves the adapter empty.
     */
    public void addAll(ArrayList<PlayStoreResponse.PlayStore> playstorelist) {
        try {
            data.clear();
            data.addAll(playstorelist);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public class ViewHolder {
        LinearLayout adviewPlay;
        TextView txtname;
        TextView txtdescription;
        ImageView imgimage;
    }

    @Override
    public PlayStoreResponse.PlayStore getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.addviewitem, null);
            holder = new ViewHolder();
            holder.txtname = (TextView) view.findViewById(R.id.txtname);
            holder.txtdescription = (TextView) view.findViewById(R.id.txtdescription);
            holder.imgimage = (ImageView) view.findViewById(R.id.imgimage);
            holder.adviewPlay = (LinearLayout) view.findViewById(R.id.adviewPlay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // The "" prefix shows a null name as the text null.
            holder.txtname.setText("" + this.data.get(position).name);
            holder.txtdescription.setText("Get it on Google Play");
            // Images are scaled to 200 by 200 pixels, and the launcher icon shows until the load
            // finishes.
            Glide
                    .with(context)
                    .load(this.data.get(position).image)
                    .centerCrop()
                    .override(200, 200)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imgimage);
        } catch (Exception e) {
        }
        // The listener is set on every bind, not only at inflation, so a recycled row captures its
        // current position and opens that entry's link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.openStoreLink((Activity) context, data.get(position).link);
            }
        });
        return view;
    }
}
