/*
 * Shows a list of server-fetched videos with the same banner, native and interstitial ad setup as
 * the image list. A tap first shows a non-cancellable spinner for 1.5 seconds, then opens
 * VideoViewActivity with video extras and tries the interstitial. onCreateView builds the views,
 * starts the ad loads, prepares the spinner and sends the request; a successful response installs
 * a VideoAdpater. The timer, spinner and ad objects are fields so onDestroyView can cancel or
 * release them.
 */
package com.renvevan.WWWvideoandimage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.renvevan.WWWvideoandimage.R;
import com.renvevan.WWWvideoandimage.VideoViewActivity;
import com.renvevan.WWWvideoandimage.adpter.VideoAdpter;
import com.renvevan.WWWvideoandimage.api.ApiClient;
import com.renvevan.WWWvideoandimage.api.ApiInterface;
import com.renvevan.WWWvideoandimage.api.Confige;
import com.renvevan.WWWvideoandimage.model.getVideoResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment {
    private Context mcontext;
    private RecyclerView recyclerview_video;
    private InterstitialAd interstitialAd;
    /**
     * Stays visible until a response with success value 1 arrives.
     */
    ProgressBar progrsssbar_video;

    /**
     * Given to the VideoAdpater and asked to load five native ads.
     */
    NativeAdsManager mNativeAdsManager;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    private RelativeLayout nativeBannerAdContainer;
    /**
     * Built once per view and reused for every tap. setCancellable(false) keeps a back press from
     * dismissing it while the timer runs.
     */
    KProgressHUD kProgressHUD;
    /**
     * Holds the timer from the most recent tap, which onDestroyView cancels.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerview_video = view.findViewById(R.id.recyclerview_video);
        // Starts the banner load; the container found on the next line is used in the banner's
        // load callback.
        NativeBanner();
        nativeBannerAdContainer = view.findViewById(R.id.banner_container3);
        recyclerview_video.setHasFixedSize(true);
        progrsssbar_video = view.findViewById(R.id.progrsssbar_video);
        mNativeAdsManager = new NativeAdsManager(mcontext, getResources().getString(R.string.MainActivity_Native_ad), 5);
        mNativeAdsManager.loadAds();
        // Creates the interstitial before the first load request, since loadFBInterstitial skips a
        // null field.
        initFBInterstitial(mcontext);
        loadFBInterstitial();
        // A dim amount of 0.5 darkens the screen behind the spinner by half.
        kProgressHUD = KProgressHUD.create(mcontext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mcontext);
        recyclerview_video.setLayoutManager(layoutManager);
        recyclerview_video.addItemDecoration(new DividerItemDecoration(mcontext, LinearLayoutManager.VERTICAL));
        recyclerview_video.setItemAnimator(new DefaultItemAnimator());
        // Reuses the shared Retrofit instance from ApiClient; only the service proxy is created
        // here.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<getVideoResponse> call = apiInterface.getVideoResponseData(Confige.ApiKey, Confige.AppID);
        call.enqueue(new Callback<getVideoResponse>() {
            @Override
            public void onResponse(Call<getVideoResponse> call, Response<getVideoResponse> response) {
                // Only a success value of 1 fills the list; any other value, or an error status
                // with no body, keeps the progress bar and shows a toast.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    progrsssbar_video.setVisibility(View.GONE);
                    VideoAdpter adapter = new VideoAdpter(mcontext, response.body().getVideoData(), mNativeAdsManager, new VideoAdpter.OnItemClickListener() {
                        // position is final because the timer's anonymous class reads it after
                        // this method returns.
                        @Override
                        public void onItemClick(final int position, boolean isEven) {
                            // The spinner covers the screen during the delay before the activity
                            // opens.
                            kProgressHUD.setDetailsLabel("Ads Show").show();
                            // onTick is empty, so the 1000 ms interval has no effect; only the
                            // 1500 ms delay before onFinish matters.
                            countDownTimer = new CountDownTimer(1500,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }
                                @Override
                                public void onFinish() {
                                    // The item is read from response.body() when the timer
                                    // finishes, with position as a direct index into
                                    // getVideoData().
                                    Intent i = new Intent(mcontext, VideoViewActivity.class);
                                    i.putExtra("VideoURl", response.body().getVideoData().get(position).getVideoUrl());
                                    i.putExtra("VideoID", String.valueOf(response.body().getVideoData().get(position).getVideoID()));
                                    // FLAG is "1" here and "2" in ImageFragment, which sends
                                    // ImageURL and ImageID instead.
                                    i.putExtra("FLAG","1");
                                    startActivity(i);
                                    // The interstitial shows only if one is already loaded;
                                    // otherwise this call only starts a load. The spinner is
                                    // dismissed after the activity starts.
                                    loadFBInterstitial();
                                    showFBInterstitial();
                                    kProgressHUD.dismiss();
                                }
                            }.start();
                        }
                    });
                    recyclerview_video.setAdapter(adapter);
                } else {
                    // Also reached when the server answers with an error status, since the body is
                    // then null.
                    Toast.makeText(mcontext, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<getVideoResponse> call, Throwable t) {
                // Network errors and response-parsing errors end here, and the progress bar stays
                // visible.
                Toast.makeText(mcontext, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A tap's timer would otherwise start VideoViewActivity from a fragment that has left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismisses a spinner left showing by a tap whose timer was just cancelled.
        kProgressHUD.dismiss();
        // Both ad objects were created in onCreateView, so they exist once that method has run.
        interstitialAd.destroy();
        nativeBannerAd.destroy();
    }
    private void initFBInterstitial(Context context) {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(mcontext, getResources().getString(R.string.MainACtivity_InterstitialAd));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads a fresh ad after the shown one is closed, so a later tap can show it.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Does nothing while an ad is already loaded, so tapping again won't fetch another.
     */
    private void loadFBInterstitial() {
        // Load ads into Interstitial Ads
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // Show ads into Interstitial Ads
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Creates the banner ad and starts its load; the views are filled only in onAdLoaded.
     */
    private void NativeBanner() {
        nativeBannerAd = new NativeBannerAd(mcontext, getResources().getString(R.string.MainACtivityNativeBanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops any earlier view binding before the new layout is registered.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(mcontext);
                // The container supplies layout parameters only; addView attaches the inflated
                // layout.
                adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, nativeBannerAdContainer, false);
                nativeBannerAdContainer.addView(adView);
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(mcontext, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE keeps the button's space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                // Only the title and the button receive clicks; the icon view is passed on its
                // own.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }
}
