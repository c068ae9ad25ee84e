/*
 * Decides, each time refresh is called, whether a list row shows an ad banner and which kind. A
 * row qualifies when (position + 1) % period == 1. On such a row it reveals a locally built
 * self-promotion banner at most once. It also reveals the network ad container, either when the
 * injected AdManager's stream reports ready or, for non-AdMob networks, after the next layout
 * pass. The adLoaded and selfAdShown flags stop later refresh calls from repeating that work, and
 * a tap on the self-ad's button is sent to the item listener with the current position.
 */
package app.ui.ads;

import io.reactivex.disposables.Disposable;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import app.factory.AdNetworkProvider;

import app.message2.SystemMessage;

import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

import java.util.Random;

import bridetec.ui.Xbb;

public class AdBannerController implements View.OnClickListener {

    private final View rootView;
    private final OnItemSelectedListener clickListener;
    private final LinearLayout adContainer;
    private final LinearLayout selfAdContainer;
    private final FrameLayout rootLayout;
    private final PositionProvider positionProvider;
    private final int period;

    private boolean adLoaded = false;
    private boolean selfAdShown = false;
    private boolean selfAdLoaded = false;
    private boolean darkTheme = false;
    private boolean adVisible = false;
    /**
     * Package-private so AdBannerInjector can assign it; the inject call in the constructor fills
     * this and adProvider, and refresh needs both before it reaches the network branch.
     */
    AdManager presenter;
    AdNetworkProvider adProvider;

    /**
     * Kept so a later refresh can dispose the previous subscription, leaving at most one live
     * subscription to the ad-ready stream.
     */
    private Disposable adHandle;
    private IndexCallback indexCallback;

    public AdBannerController(
            View rootView,
            final OnItemSelectedListener clickListener,
            final PositionProvider positionProvider,
            int period) {
        // Injection comes first so presenter and adProvider are set; the lookups below need
        // llAdContainer, llSelfAdContainer and flRoot in the root view, or the fields stay null
        // and later calls throw.
        Xbb.getInstance().getAppComponent().inject(this);
        this.rootView = rootView;
        this.clickListener = clickListener;
        this.positionProvider = positionProvider;
        this.period = period;
        adContainer = rootView.findViewById(R.id.llAdContainer);
        selfAdContainer = rootView.findViewById(R.id.llSelfAdContainer);
        rootLayout = rootView.findViewById(R.id.flRoot);
    }

    public AdBannerController(
            View rootView,
            final OnItemSelectedListener clickListener,
            final PositionProvider positionProvider,
            int period,
            IndexCallback indexCallback) {
        this(rootView, clickListener, positionProvider, period);
        this.indexCallback = indexCallback;
    }

    /**
     * Only true reveals the banner; false leaves the container and adLoaded unchanged, so the
     * subscription stays open for a later true.
     */
    private void onAdReady(Boolean isReady) {
        if (isReady) {
            showAd();
        }
    }

    private void showAd() {
        // Once set, refresh stops requesting network ads for this controller.
        adLoaded = true;
        if(adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showSelfAd() {
        selfAdShown = true;

        if (selfAdContainer.getVisibility() != View.VISIBLE) {
            selfAdContainer.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // The ad container only supplies layout parameters; with attachToRoot false the banner is
        // added to selfAdContainer further down.
        View selfAdBanner = inflater.inflate(R.layout.self_ad_banner, adContainer, false);

        TextView tvInfo = selfAdBanner.findViewById(R.id.tvInfo);
        tvInfo.setTypeface(FontLoader.load(rootView.getContext(), "Roboto-Light.ttf"));

        String[] selfAdInfo = rootView.getContext().getResources().getStringArray(R.array.self_ad_banner_info);
        // Picks one line of the array at random; an empty array makes nextInt(0) throw
        // IllegalArgumentException.
        tvInfo.setText(selfAdInfo[new Random().nextInt(selfAdInfo.length)]);
        // darkTheme is read only here, so setDarkTheme must be called before the self-ad is shown
        // to change its text colour.
        if (darkTheme) {
            tvInfo.setTextColor(Color.WHITE);
        }

        // The controller handles the button itself, forwarding the tap through onClick.
        selfAdBanner.findViewById(R.id.btnPro).setOnClickListener(this);
        selfAdContainer.addView(selfAdBanner);
    }

    private void showAdWhenLaidOut() {
        // Set at once, before the listener fires, so another refresh in the meantime does not
        // register a second listener.
        adLoaded = true;
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself on the first callback shows the container once instead
                        // of on every later layout pass.
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (adContainer.getVisibility() != View.VISIBLE)
                            adContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void refresh() {
        // When this is false both containers are hidden, adVisible is cleared and nothing else
        // runs, whatever the position.
        if (!Xbb.getInstance().shouldShowOnboarding()) {
            if(selfAdContainer.getVisibility() != View.GONE) {
                selfAdContainer.setVisibility(View.GONE);
            }
            if(adContainer.getVisibility() != View.GONE) {
                adContainer.setVisibility(View.GONE);
            }
            adVisible = false;
            return;
        }
        if (positionProvider == null) {
            return;
        }
        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(rootView.getContext());
        int position = positionProvider.getPosition();
        // Banners go on the first item of each period
        boolean showAd = (position + 1) % period == 1;
        // Without network the self-ad still appears when nextInt(4) == 0, about one call in four,
        // and selfAdShown keeps it from being added twice.
        if (!selfAdShown && !selfAdLoaded && showAd && (isNetworkAvailable || new Random().nextInt(4) == 0)) {
            adVisible = true;
            showSelfAd();
        }
        if (!adLoaded && showAd && isNetworkAvailable) {
            adVisible = true;
            if (adProvider.getNetwork() == SystemMessage.AdsNetwork.ADMOB) {
                // Disposing the old subscription first keeps earlier streams from calling
                // onAdReady again.
                if(adHandle != null && !adHandle.isDisposed()) {
                    adHandle.dispose();
                }
                adHandle = presenter.observeAds()
                        .subscribe(isVisible -> onAdReady((Boolean) isVisible));
            } else {
                showAdWhenLaidOut();
            }
        }
    }

    public boolean isAdVisible() {
        return adVisible;
    }

    @Override
    public void onClick(View v) {
        // Both the listener and the provider are optional; if either is null the tap is dropped.
        if (clickListener != null && positionProvider != null) {
            clickListener.onItemSelected(v, positionProvider.getPosition());
        }
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public interface IndexCallback {
        void onIndexSelected(int position);
    }

    public interface AdPresenter {
    }
}
