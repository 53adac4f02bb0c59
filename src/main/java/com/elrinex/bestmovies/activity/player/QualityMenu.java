/*
 * Quality picker for PlayerActivity. setVideos copies the list and adds an "auto" entry at index 0
 * that points to the first link, then shows the textQuality label and wires it to a popup listing
 * that copy. Picking an entry with a different URL switches source through activity.playDirect.
 * The popup opens above the label and dismisses itself after 3 s.
 */
package com.elrinex.bestmovies.activity.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrinex.bestmovies.adapter.VideoListAdapter;
import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.model.VideoModel;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class QualityMenu
{
    private PlayerActivity activity;
    private TextView qualityText;
    private ArrayList<VideoModel> videos;
    /**
     * The popup most recently built; item clicks dismiss whatever this field holds at the time.
     */
    PopupWindow popup;

    QualityMenu(PlayerActivity activity)
    {
        this.activity=activity;
        bindQualityView();
    }
    public void bindQualityView()
    {
        qualityText=(TextView)activity.findViewById(R.id.textQuality);
        qualityText.setVisibility(View.GONE);
    }
    /**
     * Builds a new list on every call, so an empty or null input leaves an empty list and hides
     * the label. For example [720p→A, 480p→B] becomes [auto→A, 720p→A, 480p→B].
     */
    void setVideos(ArrayList<VideoModel> videoList)
    {
        videos=new ArrayList<>();
        if(CollectionUtils.isEmpty(videoList))
            qualityText.setVisibility(View.GONE);
        else
        {
            videos.addAll(videoList);
            VideoModel firstLink=videoList.get(0);
            //choose first link
            videos.add(0,new VideoModel("auto",firstLink.getValue()));
            showPopupIfNeeded();
        }

    }
    private void showPopupIfNeeded()
    {
        if(CollectionUtils.isEmpty(videos))
            qualityText.setVisibility(View.GONE);
        else
        {
            qualityText.setVisibility(View.VISIBLE);

            final PopupWindow menu=buildPopup();
            qualityText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The negative measured height places the popup above the label instead of
                    // below it.
                    final int height=-menu.getContentView().getMeasuredHeight();
                    menu.showAsDropDown(qualityText,0,height);

                    // Closes the popup 3000 ms after it opens, whether or not it was already
                    // dismissed.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //auto dismiss
                            menu.dismiss();
                        }
                    }, 3000);
                }
            });
        }
    }

    private PopupWindow buildPopup()
    {
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_layout_movielist, null);
        // Measuring with unspecified sizes gives the content height that the click handler uses
        // for its offset.
        view.measure(0, 0);

        RecyclerView recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);

        final VideoListAdapter adapter=new VideoListAdapter(activity,videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new ItemClickSupport.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The label takes the picked key first. Nothing reloads when the key equals the
                // current label, when "auto" is current and index 1 is picked, or when index 1's
                // key is current and "auto" is picked, since the two share one URL. From label
                // "auto", tapping 720p does nothing and tapping 480p calls playDirect(B).
                VideoModel model=(VideoModel) adapter.getItem(position);
                String currentQuality=qualityText.getText().toString();
                qualityText.setText(model.getKey());

                if (!TextUtils.equals(model.getKey(),currentQuality)
                        && !(TextUtils.equals(currentQuality,"auto") && position==1))
                {
                    boolean isList=(videos.size()>1 && TextUtils.equals(currentQuality,videos.get(1).getKey()));
                    if(isList && position==0)
                        popup.dismiss();
                    else
                    {
                        activity.playDirect(model.getValue());
                        popup.dismiss();
                    }
                }
                else
                    popup.dismiss();
            }
        });

        popup=new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        return popup;
    }
}
