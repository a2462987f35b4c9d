/*
 * Fills a RecyclerView with image posts from a list of getImageResponse.VideoData and puts a
 * native ad row at positions 4, 10, 16 and so on. getItemViewType picks the row kind from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills an
 * AdHolder from a NativeAd or maps the position back to a list index and loads that post's
 * thumbnail with Glide. An ad is taken from the NativeAdsManager when mAdItems has no entry yet
 * for its slot, and it is appended there so later binds of that slot reuse it. A click on a post
 * row goes to the OnItemClickListener with the list index.
 */
package com.renvevan.WWWvideoandimage.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.renvevan.WWWvideoandimage.R;
import com.renvevan.WWWvideoandimage.model.getImageResponse;

import java.util.ArrayList;
import java.util.List;

public class ImageAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each block of six rows holds one ad, at offset 4 (positions 4, 10, 16). The same value
     * divides positions into ad slots and into post indexes.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    private static final int AD_TYPE = 1;
    private static final int POST_TYPE = 0;
    /**
     * Ads in the order they were fetched. Ad row k sits at position 6k+4 and reads slot k, so
     * position 10 reads entry 1.
     */
    private List<NativeAd> mAdItems;
    /**
     * Kept by reference from the constructor. getItemCount treats null as empty, so
     * onBindViewHolder only runs, and reads it unchecked, once it is non-null.
     */
    List<getImageResponse.VideoData> videoData;
    private Context mcontext;
    private OnItemClickListener onItemClickListener;
    /**
     * Read only when an ad slot has no cached entry, so it must be non-null by the time the first
     * ad row is bound.
     */
    private NativeAdsManager mNativeAdsManager;

    public ImageAdpater(Context context, List<getImageResponse.VideoData> videoData, NativeAdsManager mNativeAdsManager,
                        OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.mcontext = context;
        this.videoData = videoData;
        this.mAdItems = new ArrayList<>();
        this.mNativeAdsManager = mNativeAdsManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. Any value other than AD_TYPE gets the image layout
        // and a PostView.
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            return new AdHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list, parent, false);
            return new PostView(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        if (viewType == AD_TYPE) {
            NativeAd nativeAd;
            // Slot k is reused once the list holds more than k entries. Otherwise the manager's
            // next ad, which may be null, is appended and shown.
            if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                nativeAd = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                nativeAd = mNativeAdsManager.nextNativeAd();
                mAdItems.add(nativeAd);
            }

            AdHolder adHolder = (AdHolder) holder;

            // Clearing first stops a recycled holder from stacking a new AdChoicesView beside the
            // one from its earlier ad.
            adHolder.adChoicesContainer.removeAllViews();

            // With a null ad only the choices container is emptied, and the text views keep
            // whatever they showed before.
            if (nativeAd != null) {
                // Set the Text.
                adHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
                adHolder.tvAdBody.setText(nativeAd.getAdBodyText());
                adHolder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                adHolder.tvAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                adHolder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                adHolder.btnAdCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Create a AdChoicesView.
                AdChoicesView adChoicesView = new AdChoicesView(mcontext, nativeAd, true);
                adHolder.adChoicesContainer.addView(adChoicesView, 0);
                // Register the icon, media and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.ivAdIcon);
                clickableViews.add(adHolder.mvAdMedia);
                clickableViews.add(adHolder.btnAdCallToAction);
                // Ties the ad to the whole row, with mvAdMedia and ivAdIcon as its media and icon
                // views. Only the three listed views respond to clicks.
                nativeAd.registerViewForInteraction(
                        adHolder.itemView,
                        adHolder.mvAdMedia,
                        adHolder.ivAdIcon,
                        clickableViews);
            }
        } else {
            PostView postView = (PostView) holder;
            // The index in videoData leaves out the ad rows above this one: position 5 shows
            // index 4.
            int index = position - (position + 1) / AD_DISPLAY_FREQUENCY;

            for (int i = 0; i < videoData.size(); i++) {

                // The click listener is replaced on every bind, so a recycled row reports its
                // current index and not the one it had before.
                postView.bind(index, onItemClickListener, postView);

                // This guard keeps get() in range.
                if (index < videoData.size()) {
                    Log.v("gettfhumbb", videoData.get(index).getImage_url() + "");


                    // A null URL starts no Glide load.
                    if (videoData.get(index).getImage_url() != null) {
                        Glide.with(mcontext).load(videoData.get(index).getImage_url())
                                .into(postView.img_video_thumb);
                    }
                    postView.txt_view_video.setText(videoData.get(index).getView());
                }
            }
        }
    }

    /**
     * Example: 10 items give 10 + 10 / 5 = 12 rows, with ads at 4 and 10, and position 11 maps to
     * index 9, the last item.
     */
    @Override
    public int getItemCount() {
        // Returns 0 while videoData is null. Each block of AD_DISPLAY_FREQUENCY rows holds one ad
        // row and AD_DISPLAY_FREQUENCY - 1 posts, so every post is shown.
        return videoData != null ? videoData.size() + videoData.size() / (AD_DISPLAY_FREQUENCY - 1) : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 4 gives 4 % 6 == 4 and is an ad. Positions 5 and 9 give 5 and 3 and are posts.
        return (position % AD_DISPLAY_FREQUENCY == (AD_DISPLAY_FREQUENCY - 2)) ? AD_TYPE : POST_TYPE;
    }

    /**
     * Inherits the ad view fields, whose lookups run against the image layout. The post path reads
     * only img_video_thumb and txt_view_video.
     */
    private class PostView extends AdHolder {

        ImageView img_like_video;
        TextView txt_view_video;
        ProgressBar download_progressbar;
        TextView txt_download_status;
        RelativeLayout rlout_download_progress;
        ImageView img_video_thumb;

        public PostView(View view) {
            super(view);
            img_like_video = view.findViewById(R.id.img_like_video1);
            txt_view_video = view.findViewById(R.id.txt_view_video1);
            download_progressbar = view.findViewById(R.id.download_progressbar1);
            txt_download_status = view.findViewById(R.id.txt_download_status1);
            rlout_download_progress = view.findViewById(R.id.rlout_download_progress1);
            img_video_thumb = view.findViewById(R.id.img_video_thumb1);

        }

        /**
         * position is the videoData index, not the adapter position, and the anonymous listener
         * captures it. The view argument is not read.
         */
        public void bind(int position, final OnItemClickListener onItemClickListener, PostView view) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEven is the parity of the index in videoData. Index 3 reports false and
                    // index 6 reports true.
                    if (position % 2 == 0) {
                        onItemClickListener.onItemClick(position, true);
                    } else {
                        onItemClickListener.onItemClick(position, false);
                    }

                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the adapter. The ids are looked up in the item_native_ad
     * layout.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        AdIconView ivAdIcon;
        LinearLayout adChoicesContainer;

        AdHolder(View view) {
            super(view);
            mvAdMedia = view.findViewById(R.id.native_ad_media);
            tvAdTitle = view.findViewById(R.id.native_ad_title);
            tvAdBody = view.findViewById(R.id.native_ad_body);
            tvAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = view.findViewById(R.id.native_ad_icon);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        }
    }

    /**
     * Called with the videoData index of the clicked post row and whether that index is even.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isEven);
    }
}
