/*
 * Shows a list of server-fetched images along with a native banner ad, a native ads manager and an
 * interstitial ad. onCreateView builds the views, starts all three ad loads and then sends the
 * image request. On success, the response callback installs an ImageAdpater whose click handler
 * opens VideoViewActivity with image extras and tries to show the interstitial. The ad objects are
 * fields shared by the setup code, the callbacks and onDestroyView, which destroys them.
 */
package com.renvevan.WWWvideoandimage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.renvevan.WWWvideoandimage.R;
import com.renvevan.WWWvideoandimage.VideoViewActivity;
import com.renvevan.WWWvideoandimage.adpter.ImageAdpater;
import com.renvevan.WWWvideoandimage.api.ApiClient;
import com.renvevan.WWWvideoandimage.api.ApiInterface;
import com.renvevan.WWWvideoandimage.api.Confige;
import com.renvevan.WWWvideoandimage.model.getImageResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageFragment extends Fragment {
    /**
     * Set from getActivity in onCreate, which the fragment lifecycle runs before onCreateView uses
     * it for views, ads and toasts.
     */
    private Context mcontext;
    private RecyclerView recyclerview_image;
    private InterstitialAd interstitialAd;
    private ProgressBar progrssbar_image;
    /**
     * Handed to the ImageAdpater built from a successful response, and asked to load five native
     * ads.
     */
    NativeAdsManager mNativeAdsManager;
    private NativeBannerAd nativeBannerAd;
    /**
     * Holds the banner layout that is inflated once the banner ad has loaded.
     */
    private LinearLayout adView;
    private RelativeLayout nativeBannerAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        recyclerview_image = view.findViewById(R.id.recyclerview_image);
        progrssbar_image = view.findViewById(R.id.progrssbar_image);
        // NativeBanner only creates the ad and starts loading it. The container found on the next
        // line is used later, inside the load callback.
        NativeBanner();
        nativeBannerAdContainer = view.findViewById(R.id.banner_container1);
        mNativeAdsManager = new NativeAdsManager(mcontext, getResources().getString(R.string.MainActivity_Native_ad), 5);
        mNativeAdsManager.loadAds();
        // The interstitial must exist before loadFBInterstitial runs, because that method does
        // nothing while the field is null.
        initFBInterstitial(mcontext);
        loadFBInterstitial();
        // Fixed size tells RecyclerView that content changes won't alter its own size, so it can
        // skip a relayout.
        recyclerview_image.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mcontext);
        recyclerview_image.setLayoutManager(layoutManager);
        recyclerview_image.addItemDecoration(new DividerItemDecoration(mcontext, LinearLayoutManager.VERTICAL));
        recyclerview_image.setItemAnimator(new DefaultItemAnimator());
        // ApiClient hands back the same Retrofit instance each time, so only the service proxy is
        // new for each view.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<getImageResponse> call = apiInterface.getImageResponseData(Confige.ApiKey,Confige.AppID);
        call.enqueue(new Callback<getImageResponse>() {
            @Override
            public void onResponse(Call<getImageResponse> call, Response<getImageResponse> response) {
                // Only a success value of 1 fills the list; any other value, or an error status
                // with no body, keeps the progress bar and shows a toast.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    progrssbar_image.setVisibility(View.GONE);
                    // At click time the handler reads the item again from response.body(), using
                    // position directly as an index into getVideoData(), the same list given to
                    // the adapter.
                    ImageAdpater adapter = new ImageAdpater(mcontext, response.body().getVideoData(), mNativeAdsManager, new ImageAdpater.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, boolean isEven) {
                            Intent i = new Intent(mcontext, VideoViewActivity.class);
                            String id = String.valueOf(response.body().getVideoData().get(position).getImage_Id());
                            i.putExtra("ImageURL", response.body().getVideoData().get(position).getImage_url());
                            // FLAG is "2" here, while VideoFragment sends "1" together with video
                            // extras instead of these image extras.
                            i.putExtra("ImageID", id);
                            i.putExtra("FLAG", "2");
                            startActivity(i);
                            // loadFBInterstitial requests an ad only when none is loaded, and
                            // showFBInterstitial shows only an ad that is already loaded. A tap
                            // before the first load finishes therefore shows no interstitial.
                            loadFBInterstitial();
                            showFBInterstitial();
                        }
                    });
                    recyclerview_image.setAdapter(adapter);
                } else {
                    Toast.makeText(mcontext, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<getImageResponse> call, Throwable t) {
                // Network errors and response-parsing errors arrive here; the progress bar stays
                // on screen.
                Toast.makeText(mcontext, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both ad objects are created in onCreateView, so they exist whenever this view was built.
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
                // Requests a new ad once the shown one is closed, so a later tap has one ready.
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
     * Skips the request while an ad is already loaded, so repeated calls don't fetch again.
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
     * Creates the banner ad and starts its load; the banner views are built only in onAdLoaded.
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
                // Clears any earlier view registration before the ad is bound to the freshly
                // inflated layout.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(mcontext);
                // Inflated against the container only for layout parameters; addView on the next
                // line attaches it.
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
                // INVISIBLE, unlike GONE, keeps the button's space in the layout when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                // Only the title and the call-to-action button respond to clicks; the icon view is
                // passed separately as the ad's icon.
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
