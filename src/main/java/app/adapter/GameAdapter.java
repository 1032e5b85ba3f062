package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.TypefaceLoader;

import java.util.ArrayList;

/**
 * Shows a list of games; tapping an icon plays the click sound and opens that game by its package
 * name. The list is kept by reference, so changes by the caller show up after a notify call.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {
    ArrayList<GameItem> items;
    Context context;
    Activity activity;
    SoundPlayer soundPlayer;

    /**
     * The settings argument is not stored; scaling goes through static AdConfig members.
     */
    public GameAdapter(ArrayList<GameItem> item, Activity activity, Context context, AdConfig settings, SoundPlayer soundPlayer) {
        this.items = item;
        this.context = context;
        this.soundPlayer = soundPlayer;
        this.activity = activity;
    }

    /**
     * Unlike QuestAdapter, this scales against width. Example: with scaleWidth 1080, scale(200) is
     * 1080*200/720 = 300 pixels.
     */
    private int scale(int value) {
        return AdConfig.scaleWidth * value / 720;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.more_game_item, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClicked(int position, View v) {
        soundPlayer.playClick();
        AdConfig.openGame(activity, items.get(position).getPackageName());
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.icon.setBackgroundResource(items.get(position).getIconRes());

        // The position is read at tap time, so a row shifted by an item-level insert or removal
        // opens the game it shows now; a row being removed has none and opens nothing.
        holder.icon.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                onItemClicked(holder.getAdapterPosition(), v);
        });
    }


    public class GameViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public GameViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.app_icon);
            // Icons are square, 200 by 200 reference units, and the cast requires a LinearLayout
            // parent in the layout.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) this.icon.getLayoutParams();
            ll.width = scale(200);
            ll.height = scale(200);

            name = itemView.findViewById(R.id.game_name);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
            name.setTypeface(TypefaceLoader.font);

        }
    }
}
