/*
 * Shows one artist's biography screen and sends the user on to that artist's chat or ringing
 * screen. onCreate binds the layout, starts an optional configuration fetch, creates the billing
 * processor, and picks the artist's text from a string array chosen by name. Billing reports back
 * through onBillingInitialized, which reads the subscription state and, for users without a
 * subscription, loads a native ad into the template and preloads an interstitial. Leaving by back
 * or the toolbar home button then shows that interstitial, if one is ready, before the activity
 * finishes.
 */
package com.tormerio.seventeenfakevideocall.ui.biography

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import com.tormerio.seventeenfakevideocall.R
import com.tormerio.seventeenfakevideocall.databinding.ActivityBiographyBinding
import com.tormerio.seventeenfakevideocall.model.ArtistApi
import com.tormerio.seventeenfakevideocall.model.ArtistProfile
import com.tormerio.seventeenfakevideocall.model.Configuration
import com.tormerio.seventeenfakevideocall.ui.chat.ChatActivity
import com.tormerio.seventeenfakevideocall.ui.ringing.RingingActivity
import com.tormerio.seventeenfakevideocall.util.RetrofitBuilder
import com.tormerio.seventeenfakevideocall.util.SubscriptionDialog
import com.tormerio.seventeenfakevideocall.util.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Hilt injects the fields of the generated base class during super.onCreate, so uiHelper can be
 * used anywhere after that call.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class BiographyActivity : Hilt_BiographyActivity(), BillingProcessor.IBillingHandler {

    /**
     * Created and initialized in onCreate and released in onDestroy; onBillingInitialized reads it
     * after initialization completes.
     */
    private lateinit var bp: BillingProcessor
    private lateinit var binding: ActivityBiographyBinding
    /**
     * Stays null until the load callback delivers an ad, and returns to null if loading fails or
     * the ad has been shown; initIntAds checks it to decide whether to show an ad or just finish.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Filled with the artistName of each video in the first configuration entry; a null video
     * gives a null name.
     */
    private var names: List<String?>? = null
    /**
     * Null until onBillingInitialized runs, so hasSubscription reports false until then.
     */
    private var purchaseTransactionDetails: TransactionDetails? = null
    private var isSubscriptionUpdateSupported: Boolean = false
    private var subscriptionDialog: SubscriptionDialog? = null
    private var imageAllUrl: String? = null

    @Inject
    lateinit var uiHelper: UiHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_biography)
        setSupportActionBar(binding.toolbar)

        // The configuration is fetched only when a connection is reported. The coroutine runs in
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        if (!uiHelper.getConnectivityStatus()) {
            uiHelper.showToastNoInternet(this)
        } else {
            lifecycleScope.launch {
                initConfigurations()
            }
        }

        // Initialization completes asynchronously and ends in onBillingInitialized on this
        // activity, which is passed as the handler.
        bp = BillingProcessor.newBillingProcessor(
            this,
            resources.getString(R.string.play_console_license),
            this
        )
        bp.initialize()

        // Null if the extra is missing; the name match below then picks no branch and no profile
        // is bound.
        val artist = intent.getParcelableExtra<ArtistApi>("artist")

        // Starts collapsed, which matches the up chevron that the second callback uses for the
        // collapsed state.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        val animation: Animation =
            AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        binding.cardView.startAnimation(animation)

        binding.buttonBack.setOnClickListener {
            onBackPressed()
        }

        binding.buttonChat.setOnClickListener {
            // The trace covers only building the intent and calling startActivity, which returns
            // before the next screen appears.
            val t: Trace = Firebase.performance.newTrace("btnMessage")
            t.start()
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("artist", artist)
            startActivity(intent)
            t.stop()
        }

        binding.buttonVideo.setOnClickListener {
            val t: Trace = Firebase.performance.newTrace("btnVideo")
            t.start()
            val intent = Intent(this, RingingActivity::class.java)
            intent.putExtra("artist", artist)
            startActivity(intent)
            t.stop()
        }

        // Keeps the arrow in step with the sheet: down when expanded, up when collapsed or
        // settling. Dragging and hidden states only log.
        BottomSheetBehavior.from(binding.bottomSheet)
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            Log.d("BiographyActivity", "onStateChanged: ")
                        }

                        BottomSheetBehavior.STATE_SETTLING -> {
                            binding.bottomSheetArrow.setImageResource(R.drawable.icn_chevron_up)
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            binding.bottomSheetArrow.setImageResource(R.drawable.icn_chevron_down)
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            binding.bottomSheetArrow.setImageResource(R.drawable.icn_chevron_up)
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            Log.d("BiographyActivity", "onStateChanged: ")
                        }

                        else -> {
                            //ignore
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Log.d("BiographyActivity", "onSlide: ")
                }
            })

        // The match is exact and case-sensitive; an unlisted name binds nothing. Each artist!!
        // holds because a non-null name means artist itself is non-null.
        when (artist?.name) {
            "S.Coups" -> {
                val artistDetails =
                    resources.getStringArray(R.array.scoups).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Woozi" -> {
                val artistDetails =
                    resources.getStringArray(R.array.woozi).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Hoshi" -> {
                val artistDetails =
                    resources.getStringArray(R.array.hoshi).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "The8" -> {
                val artistDetails =
                    resources.getStringArray(R.array.the8).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Dino" -> {
                val artistDetails =
                    resources.getStringArray(R.array.dino).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Jun" -> {
                val artistDetails =
                    resources.getStringArray(R.array.jun).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "DK" -> {
                val artistDetails =
                    resources.getStringArray(R.array.dk).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Seungkwan" -> {
                val artistDetails =
                    resources.getStringArray(R.array.seungkwan).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Jeonghan" -> {
                val artistDetails =
                    resources.getStringArray(R.array.jeonghan).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Wonwoo" -> {
                val artistDetails =
                    resources.getStringArray(R.array.wonwoo).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Vernon" -> {
                val artistDetails =
                    resources.getStringArray(R.array.vernon).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Mingyu" -> {
                val artistDetails =
                    resources.getStringArray(R.array.mingyu).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }

            "Joshua" -> {
                val artistDetails =
                    resources.getStringArray(R.array.joshua).toList()
                initArtistProfile(artistDetails, artist!!.imageUrl)
            }
        }

    }

    /**
     * The array needs at least four entries or indexing throws; the first four fill the
     * ArtistProfile fields after the image URL in order, and any further entries are ignored.
     */
    private fun initArtistProfile(
        profile: List<String>,
        imageUrl: String
    ) {
        val artistProfile = ArtistProfile(
            imageUrl,
            profile[0],
            profile[1],
            profile[2],
            profile[3]
        )
        // Assigning the data binding variable updates the bound views from the new profile.
        binding.artist = artistProfile
    }

    private fun hasSubscription(): Boolean {
        // A signature on the cached subscription purchase counts as an active subscription; no
        // details, no purchase info or no signature all give false.
        return purchaseTransactionDetails?.purchaseInfo?.signature != null
    }

    override fun onBillingInitialized() {
        Log.d(javaClass.simpleName, "onBillingInitialized: ")
        // The owned purchases are reloaded first so that the subscription lookup just after it
        // reads the refreshed list.
        isSubscriptionUpdateSupported = bp.isSubscriptionUpdateSupported
        bp.loadOwnedPurchasesFromGoogle()
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(
            resources.getString(R.string.premium)
        )
        // Built with the listing details of the same product, but not shown anywhere in this
        // method.
        subscriptionDialog = SubscriptionDialog(
            this,
            bp.getSubscriptionListingDetails(resources.getString(R.string.premium)),
            isSubscriptionUpdateSupported,
            bp
        )

        // Ads are loaded only without a subscription. The interstitial is kept for the back
        // navigation, and the native ad fills the template on this screen.
        if (!hasSubscription()) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                getString(R.string.interstitial),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                }
            )
            // The empty block ignores the initialization status.
            MobileAds.initialize(this) {}
            val testId = resources.getString(R.string.native_ads)

            // Every native ad that arrives is styled with a white background and rendered into the
            // same template, replacing any ad shown before.
            val adLoader = AdLoader.Builder(this, testId)
                .forNativeAd { ad: NativeAd ->
                    val styles =
                        NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(ColorDrawable(Color.WHITE))
                            .build()
                    val template: TemplateView = binding.myTemplate
                    template.setStyles(styles)
                    template.setNativeAd(ad)
                }
                .withAdListener(object : AdListener() {
                    // Without a native ad, the template is hidden so no empty space remains.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Hide the template when no native ad could be loaded.
                        val template: TemplateView = binding.myTemplate
                        template.visibility = View.GONE
                    }
                })
                .build()
            // Each loadAd call sends its own request, and each result goes through the forNativeAd
            // block above.
            adLoader.loadAd(AdRequest.Builder().build())
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            // Subscribers never see the ad template.
            val template: TemplateView = binding.myTemplate
            template.visibility = TemplateView.GONE
        }

    }

    /**
     * These billing callbacks only log; neither a purchase nor a restore updates the subscription
     * state or the ads here.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        Log.d(javaClass.simpleName, "onProductPurchased: ")
    }

    override fun onPurchaseHistoryRestored() {
        Log.d(javaClass.simpleName, "onPurchaseHistoryRestored: ")
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        Log.d(javaClass.simpleName, "onBillingError: ")
    }

    /**
     * super first applies the default back handling, and only then do non-subscribers get the
     * interstitial, whose callbacks call finish. The toolbar home button also comes through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!hasSubscription()) {
            initIntAds()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Handle the back button event
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the preloaded interstitial if one exists and ends the activity once the ad is
     * dismissed, shown or fails to show; with no ad ready, it finishes right away.
     */
    private fun initIntAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd?.show(this)
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    finish()
                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing the reference keeps this ad from being shown a second time.
                    mInterstitialAd = null
                    finish()
                }
            }

        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
            finish()
        }
    }

    override fun onDestroy() {
        // The billing connection is released before the activity is torn down.
        bp.release()
        super.onDestroy()
    }

    /**
     * Any outcome other than a successful response, including an IOException, which becomes a null
     * response, ends in a short failed-to-retrieve toast.
     */
    private suspend fun initConfigurations() {
        val webService = RetrofitBuilder("http://fanapp.example:8102/api/").buildRetrofit()
        // Catching IOException turns network failures into a null response, which the isSuccessful
        // check below treats like an HTTP error.
        val response: Response<Configuration>? = try {
            webService.getConfiguration()
        } catch (e: IOException) {
            null
        }
        if (response?.isSuccessful == true) {
            val configs: Configuration? = response.body()
            // Only the first configuration entry is used; an empty body leaves names and
            // imageAllUrl null without a toast.
            try {
                names = configs?.firstOrNull()?.videos?.map { it?.artistName }
                imageAllUrl = configs?.firstOrNull()?.imageAllUrl
            } catch (e: Exception) {
                uiHelper.showToastShortFailedToRetrieveData(this)
            }
        } else {
            uiHelper.showToastShortFailedToRetrieveData(this)
        }

    }
}
