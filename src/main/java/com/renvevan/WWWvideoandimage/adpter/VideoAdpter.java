/*
 * Fills a RecyclerView with video posts from a list of getVideoResponse.VideoData and puts a
 * native ad row at positions 4, 10, 16 and so on. The row kind comes from getItemViewType.
 * onCreateViewHolder inflates either the ad layout or the video layout, and onBindViewHolder fills
 * an ad from mAdItems or the NativeAdsManager, or turns the position into a list index and loads
 * that post's thumbnail with Glide. Each fetched ad is appended to mAdItems and reused when its
 * slot is bound again. Its PostView builds on ImageAdpater.AdHolder, while ad rows use this
 * class's own AdHolder.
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
import com.renvevan.WWWvideoandimage.model.getVideoResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Splits the rows into blocks of six, with the ad at offset 4 of each block, and divides
     * positions into ad slots and post indexes.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    private static final int AD_TYPE = 1;
    private static final int POST_TYPE = 0;
    /**
     * Fetched ads by slot: the ad row at position 6k+4 uses entry k, so position 16 uses entry 2.
     */
    private List<NativeAd> mAdItems;
    /**
     * The caller's list reference. A null list yields zero rows, so binding only happens once it
     * is set.
     */
    List<getVideoResponse.VideoData> videoData;
    private Context mcontext;
    private OnItemClickListener onItemClickListener;
    /**
     * Asked for an ad only when mAdItems has no entry for the slot being bound, so it must be
     * non-null by then.
     */
    NativeAdsManager mNativeAdsManager;

    public VideoAdpter(Context context, List<getVideoResponse.VideoData> videoData, NativeAdsManager mNativeAdsManager,
                       OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.mcontext = context;
        this.mAdItems = new ArrayList<>();
        this.videoData = videoData;
        this.mNativeAdsManager = mNativeAdsManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType. Every other type gets item_video_list wrapped in a PostView.
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            return new AdHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
            return new PostView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        if (viewType == AD_TYPE) {
            NativeAd nativeAd;
            // Reuses slot k when more than k ads are cached. Otherwise it appends the manager's
            // next ad, which may be null.
            if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                nativeAd = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                nativeAd = mNativeAdsManager.nextNativeAd();
                mAdItems.add(nativeAd);
            }

            AdHolder adHolder = (AdHolder) holder;

            // Empties the container before adding, so a recycled ad row never shows two
            // AdChoicesViews.
            adHolder.adChoicesContainer.removeAllViews();

            // A null ad leaves the row's text views showing their previous values.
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
                // Registers the whole row for the ad, naming the media and icon views. Clicks are
                // taken only from the three views in clickableViews.
                nativeAd.registerViewForInteraction(
                        adHolder.itemView,
                        adHolder.mvAdMedia,
                        adHolder.ivAdIcon,
                        clickableViews);
            }
        } else {
            PostView postView = (PostView) holder;
            // index counts the posts alone: the ad rows above this one are left out, so position
            // 5 shows index 4.
            int index = position - (position + 1) / AD_DISPLAY_FREQUENCY;

            for (int i = 0; i < videoData.size(); i++) {

                // Rebinding replaces the listener, so a recycled row reports the index it shows
                // now.
                postView.bind(index, onItemClickListener, postView);

                // This check keeps get() in bounds.
                if (index < videoData.size()) {

                    // The thumbnail is logged and loaded only when its URL is non-null.
                    if (videoData.get(index).getThumbUrl() != null) {
                        Log.v("getthumbb", videoData.get(index).getThumbUrl() + "");

                        Glide.with(mcontext).load(videoData.get(index).getThumbUrl())
                                .into(postView.img_video_thumb);
                    }

                    postView.txt_view_video.setText(videoData.get(index).getView());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 10 gives 10 % 6 == 4 and is an ad. Positions 6 and 11 give 0 and 5 and
        // are posts.
        return (position % AD_DISPLAY_FREQUENCY == (AD_DISPLAY_FREQUENCY - 2)) ? AD_TYPE : POST_TYPE;
    }

    @Override
    public int getItemCount() {
        // The item count is 0 while videoData is null. Every AD_DISPLAY_FREQUENCY - 1 posts bring
        // one ad row, so the last post is always within the count.
        return videoData != null ? videoData.size() + videoData.size() / (AD_DISPLAY_FREQUENCY - 1) : 0;
    }

    /**
     * Extends ImageAdpater.AdHolder, not this class's AdHolder. The inherited ad lookups run
     * against the video layout and are never read on the post path.
     */
    private class PostView extends ImageAdpater.AdHolder {

        ImageView img_like_video;
        TextView txt_view_video;
        ProgressBar download_progressbar;
        TextView txt_download_status;
        RelativeLayout rlout_download_progress;
        ImageView img_video_thumb;

        public PostView(View view) {
            super(view);

            img_like_video = view.findViewById(R.id.img_like_video);
            txt_view_video = view.findViewById(R.id.txt_view_video);
            download_progressbar = view.findViewById(R.id.download_progressbar);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            rlout_download_progress = view.findViewById(R.id.rlout_download_progress);
            img_video_thumb = view.findViewById(R.id.img_video_thumb);
        }

        /**
         * position is the index into videoData captured by the listener, not the adapter position.
         * The view argument goes unused.
         */
        public void bind(int position, final OnItemClickListener onItemClickListener, PostView view) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is true for even indexes in videoData. Index 4 gives true and
                    // index 5 gives false.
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
     * Holds ad rows and is static, so it keeps no adapter reference. All the ids come from
     * item_native_ad.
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
     * Receives the videoData index of the clicked row and whether it is even.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isEven);
    }
}
