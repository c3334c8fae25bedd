/*
 * Shows picture records as rows with a resized photo, the distance followed by the meter string,
 * and a delete button. addItems appends records and clearItems empties the list, and each one
 * redraws every row. The static deleteHidden flag picks the row form at bind time: hidden shows a
 * plain row, while false shows the delete button and plays the item_delect animation on the row
 * layout. Callers change the flag and then call refresh. Taps, long presses and delete taps pass
 * the bound position to the ItemActionListener.
 */
package com.lordavia.camerarange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.distancemeter.pro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list exists from the start, so getItemCount returns 0 before any add. getItems hands
     * out this same list, and edits made through it show only after refresh.
     */
    private List<PictureInfo> items = new ArrayList<PictureInfo>();

    private Context context;

    private ItemActionListener listener;

    /**
     * Read once from resources and added after the distance with a space, so "12.5" shows as
     * "12.5" plus a space and the unit.
     */
    private String unitString;


    public List<PictureInfo> getItems() {
        return items;
    }

    /**
     * Appends to the current items rather than replacing them.
     */
    public void addItems(List<PictureInfo> itemsToAdd) {
        items.addAll(itemsToAdd);
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows, for example after deleteHidden is changed or the list from getItems is
     * edited.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public PhotoRecyclerAdapter(Context context) {
        this.context = context;
        unitString = context.getResources().getString(R.string.meter);
    }

    public interface ItemActionListener {
        void onItemClick(int position, PictureInfo item);
        void onItemLongClick(int position);
        void onDeleteClick(int position);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // Passing the parent with false applies the parent's layout params while leaving the
        // attaching to RecyclerView; the field keeps only the latest inflated row.
        inflatedView = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_picture_info, parent, false);
        RecyclerView.ViewHolder vh = new PhotoViewHolder(inflatedView);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only PhotoViewHolder, so this check passes for every row it
        // creates.
        if (holder instanceof PhotoViewHolder) {
            final PictureInfo record = items.get(position);
            // True gives the plain row with the delete button gone; false gives the edit row
            // below.
            if(deleteHidden) {
                Log.d("adapter_request","requeserlayout___");
                String picturePath = record.getPath();
                String distance = record.getDistance();
                // Picasso decodes the file and scales it to 220 by 100 pixels before setting it on
                // the image view.
                Picasso.with(context).load(new File(picturePath)).resize(220, 100)
                        .into(((PhotoViewHolder) holder).pictureView);
                ((PhotoViewHolder) holder).distanceText.setText(distance + " " + unitString);
                ((PhotoViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }else {

                // A new Animation is loaded on each edit-mode bind, so every row runs its own
                // instance.
                deleteAnimation = AnimationUtils.loadAnimation(context,R.anim.item_delect);
                String picturePath = record.getPath();
                String distance = record.getDistance();
                Picasso.with(context).load(new File(picturePath)).resize(220, 100)
                        .into(((PhotoViewHolder) holder).pictureView);
                ((PhotoViewHolder) holder).itemLayout.setAnimation(deleteAnimation);
                ((PhotoViewHolder) holder).distanceText.setText(distance + " " + unitString);
                ((PhotoViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            }
            ((PhotoViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position that was passed to this bind.
                    listener.onDeleteClick(position);
                }
            });
            // Handlers are attached only if a listener is set at bind time, so rows bound before
            // setItemActionListener get them only when bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        listener.onItemClick(position, record);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick (View v) {
                        listener.onItemLongClick(position);
                        // Returning false leaves the long press unconsumed, so the click listener
                        // also fires on release.
                        return false;
                    }
                });
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four child views once when the holder is created.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView pictureView;
        public TextView distanceText;
        public ImageButton deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.img_pic);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.lv_back_item);
            deleteButton = (ImageButton)itemView.findViewById(R.id.img_btn_delectitem);
        }
    }
    /**
     * Static, so every adapter instance shares it. It starts true, so rows first appear without
     * the delete button.
     */
    public static boolean deleteHidden = true;
    /**
     * Holds the animation loaded by the latest edit-mode bind.
     */
    Animation deleteAnimation;
    /**
     * Holds only the most recently inflated row view.
     */
    private View inflatedView;
}
