/*
 * Supplies one image tile for each name in the array it is given, for the grid in MainActivity,
 * and Picasso loads each name as a raw resource of this package. Row views are reused through a
 * ViewHolder kept in the view's tag, so findViewById runs only once for each inflated row.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class blackpinkAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] tileImages;
    private Context context;

    blackpinkAdapter(Context context, String[] files) {
        tileImages = files;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tileImages.length;
    }

    @Override
    public Object getItem(int position) {
        // Item and id lookups return constants; the click handler in MainActivity works from the
        // position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_blackpink_items, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.imgBlackpinkImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            Uri img_uri = Uri.parse("android.resource://" + context.getPackageName() +
                    "//raw/" +
                    tileImages[position]);
            // fit() makes Picasso wait until the ImageView is measured, then scales the image to
            // its bounds.
            Picasso.get().load(img_uri).fit().into(holder.image);
        } catch (OutOfMemoryError e) {
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
