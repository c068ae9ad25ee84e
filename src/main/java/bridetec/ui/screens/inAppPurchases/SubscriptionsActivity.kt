/*
 * Shows the premium screen: an activity that either pages through purchasable subscription and
 * lifetime offers or, when a subscription is recorded or active, shows its status instead.
 * updateSubscriptionViews builds the pager from the billing manager's SKUs and stored preferences.
 * It runs once in initViews, again when the SKU query returns, and after each purchase attempt.
 * productIds is filled alongside the pager pages, and onTermsClick reads it to pick the product
 * whose terms it shows in a dialog. Injection in onCreate and ButterKnife binding in initViews
 * must both finish before the first render, because the render dereferences those fields with !!.
 */
package bridetec.ui.screens.inAppPurchases

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import common.AlarmsManager
import app.common2.AppPreferences
import app.common2.AppUtils2
import app.common2.FontLoader
import app.common2.InAppHelper
import app.core.BillingManager
import app.core.DisplayPreferences
import app.pager.TabPagerAdapter
import app.subscriptions.SubscriptionFragment
import app.subscriptions.SubscriptionListener
import kotlin.text.Regex
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.bridetec.lite.R
import training.dialogs.ImageButtonsDialog
import bridetec.ui.Xbb
import java.util.Locale
import javax.inject.Inject

@SuppressLint("NonConstantResourceId")
class SubscriptionsActivity : BaseActivity(), SubscriptionListener, View.OnClickListener {

    /**
     * Views bound by ButterKnife.bind in initViews; they stay null until then.
     */
    @BindView(R.id.viewPager)
    @JvmField
    var viewPager: ViewPager? = null
    @BindView(R.id.llNeedUpdateSubsInfo)
    @JvmField
    var llNeedUpdateSubsInfo : LinearLayout? = null
    @BindView(R.id.ivSubscribe)
    @JvmField
    var ivSubscribe: ImageView? = null
    @BindView(R.id.tvSubscribe)
    @JvmField
    var tvSubscribe: TextView? = null

    /**
     * Supplies the SKU lists, checks for the lifetime SKU, and runs the purchase flow; it is set
     * by injection in onCreate.
     */
    @Inject
    @JvmField
    var productRepository: BillingManager? = null
    /**
     * Its isSubscribed flag sends updateSubscriptionViews to the status branch even when no
     * current subscription key is stored.
     */
    @Inject
    lateinit
    var inappManager: DisplayPreferences

    /**
     * SKUs of the purchasable pages, in the order they were added to the pager; it is cleared on
     * every render, so it never keeps entries from an earlier pass.
     */
    private val productIds = ArrayList<String>()


    /**
     * @param transparentPurchases also offer the VK Donut option when it is enabled and the network is available
     */
    private fun updateSubscriptionViews(transparentPurchases: Boolean = false) {
        // INVISIBLE hides the notice but keeps its layout space, so the views below do not shift.
        llNeedUpdateSubsInfo!!.visibility = View.INVISIBLE

        val adapter = TabPagerAdapter(supportFragmentManager)
        // The recorded subscription SKU, or an empty string when the preference is missing or
        // null.
        val current: String = AppPreferences.getStringWithDefault(this@SubscriptionsActivity, KEY_CURRENT_SUBSCRIBE, "") ?: ""
        var currentSubName = InAppHelper.getProductName(this@SubscriptionsActivity,current)
        // Offers are built only when nothing is recorded and the manager reports no subscription;
        // otherwise the else branch shows the current status.
        if (current.isEmpty() && !inappManager.isSubscribed) {
            productIds.clear()
            var fragmentShift = 0
            // current is always empty inside this branch, so this asks whether an empty SKU counts
            // as the lifetime one.
            if (!productRepository!!.isForeverSku(current)) {
                val skus : ArrayList<String> = ArrayList(productRepository!!.getSubscriptionSkus())
                // The VK Donut page needs all three conditions: a failed purchase (true is
                // passed), a network connection and the enabled preference.
                if (transparentPurchases && AppUtils2.isNetworkConnected(this@SubscriptionsActivity))
                {
                    if (AppPreferences.getBooleanWithDefault(this@SubscriptionsActivity,"PREF_SHOW_VK_DONUT",false))
                    {
                        adapter.addFragment(SubscriptionFragment.newInstanceWithTrialInfo(this@SubscriptionsActivity, "VK", "Россия и Беларусь","альтернативный вариант подписки","VK Donut",false), "")
                        // Counts the extra leading page so that the starting page can be chosen
                        // below.
                        fragmentShift++
                    }
                }

                for (productSku in skus)
                {
                    // skip the current subscription and products with the same name
                    var productName = InAppHelper.getProductName(this@SubscriptionsActivity,productSku)
                    // The empty branch adds no page for the current SKU or for a SKU without a
                    // product name.
                    if (productSku == current || (productName == null))
                    {

                    } else
                        if (productName == currentSubName)
                        {
                            continue
                        } else {
                            productName = InAppHelper.getProductName(this@SubscriptionsActivity,productSku)
                            val productClause = getString(
                                InAppHelper.getSubscriptionPeriodTitle(this@SubscriptionsActivity, productSku),
                                getString(R.string.activity_subscribes_item_month_cost, InAppHelper.getProductPriceMonthly(this@SubscriptionsActivity, productSku))
                            )
                            var productCost = InAppHelper.getProductPrice(this@SubscriptionsActivity, productSku)
                            // Removes every ",00" from the price, e.g. "299,00 ₽" becomes "299 ₽".
                            productCost = Regex(",00").replace(productCost, "")
                            adapter.addFragment(
                                SubscriptionFragment.newInstance(this@SubscriptionsActivity, productSku, productName, productClause, productCost), ""
                            )
                            productIds.add(productSku)
                        }
                }

                // The lifetime product is appended after all subscriptions, so it is always the
                // last page.
                val productSku = productRepository!!.getForeverSku()
                val productName = InAppHelper.getProductName(this@SubscriptionsActivity,productSku)
                if (productSku == current || (productName == null))
                {

                } else
                {
                    var productClause = getString(R.string.activity_subscribes_forever)
                    var productCost = InAppHelper.getProductPrice(this@SubscriptionsActivity, productSku)
                    productCost = Regex(",00").replace(productCost, "")
                    adapter.addFragment(
                        SubscriptionFragment.newInstance(this@SubscriptionsActivity, productSku, productName, productClause, productCost), ""
                    )
                    productIds.add(productSku)
                }

            }
            viewPager!!.pageMargin = resources.getDimensionPixelOffset(R.dimen.viewpager_margin)
            viewPager!!.adapter = adapter
            // With no VK page (shift 0) the pager opens on page 1; with the VK page (shift 1) it
            // opens on page 0.
            viewPager!!.currentItem = fragmentShift xor 1
            // A lifetime owner sees no offers or terms; otherwise the terms link appears only when
            // at least one product page was added.
            if (productRepository!!.isForeverSku(current)) {
                viewPager!!.visibility = View.GONE
                findViewById<View>(R.id.tvTerms)!!.visibility = View.GONE
            } else if (productIds.isNotEmpty()) {
                findViewById<View>(R.id.tvTerms)!!.visibility = View.VISIBLE
            }
        } else {
            // Substitutes "" for a missing name so that the formatted status text never shows
            // "null".
            if (currentSubName.isNullOrEmpty())
            currentSubName = ""

            findViewById<View>(R.id.llSubscribe)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.llWhatUnlock)!!.visibility = View.GONE
            val tvCurrentSubscribe = findViewById<TextView>(R.id.tvCurrentSubscribe)!!
            tvCurrentSubscribe.typeface = FontLoader.getTypeface(this@SubscriptionsActivity, "Roboto-Light.ttf")

            // Both a lifetime purchase and an active subscription show the generic premium text,
            // and neither one sets up the manage button.
            if (productRepository!!.isForeverSku(current) || inappManager.isSubscribed) {
                tvCurrentSubscribe.setText(R.string.activity_subscribes_currentPremium)
            } else {
                tvCurrentSubscribe.text = String.format(
                        Locale.getDefault(), getString(R.string.activity_subscribes_currentSubscribe),
                        currentSubName, ""
                )
                val manageSubscription = findViewById<Button>(R.id.btnManageSub)!!
                manageSubscription.setOnClickListener {
                    // Passes a Play Store subscriptions link that carries the current SKU and this
                    // app's package name.
                    showMessage("https://play.google.com/store/account/subscriptions?sku=$current&package=$packageName")
                }
                AlarmsManager.setViewEnabled(manageSubscription,true)
            }

            // init color
            ImageViewCompat.setImageTintList(ivSubscribe!!, null)
            ivSubscribe!!.alpha = 1f
            tvSubscribe!!.setTextColor(resolveColor(R.color.subscribe_default))
            tvSubscribe!!.alpha = 1f
            // Emptying the list makes onTermsClick return early while the status view is shown.
            productIds.clear()
            viewPager!!.visibility = View.GONE
            findViewById<View>(R.id.tvTerms)!!.visibility = View.GONE
        }
    }

    /*
     * Init views
     */
    private fun initViews() {
        // Must run before any @BindView field is read, since updateSubscriptionViews uses them.
        ButterKnife.bind(this)

        findViewById<View>(R.id.ivBackArrow)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvNoAds)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvCloudBackup)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvAutoBackup)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvEatingStatistic)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvUtensilUnlim)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvNextLimitation)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        findViewById<TextView>(R.id.tvDevSupport)!!.typeface = FontLoader.getTypeface(this, "Roboto-Light.ttf")
        // Renders at once with whatever SKU data is already held; the query callback renders again
        // on the UI thread once products are loaded.
        updateSubscriptionViews()

        // refresh the offers once subscriptions and items are loaded
        productRepository!!.queryForeverAndSubscriptionSkus { _, _ ->
            runOnUiThread { updateSubscriptionViews() }
        }
    }

    /**
     * The back arrow is the only view registered with this listener, so any click closes the
     * screen.
     */
    override fun onClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate and initViews, so the billing manager and inappManager are
        // set before the first render uses them.
        Xbb.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribtions)
        initViews()
    }

    /*
     * terms
     */
    @OnClick
    fun onTermsClick() {
        // The pager index selects the entry in productIds; this lines up only while each page has
        // a matching entry.
        val currentItem = viewPager!!.currentItem
        // Returns without a dialog when no product matches the page, for example after the status
        // branch has cleared the list.
        if (currentItem >= productIds.size) return
        val product = productIds[currentItem]
        // Lifetime terms give only the price; subscription terms also add the SKU's period terms
        // text.
        val text =
            if (productRepository!!.isForeverSku(product)) {
                getString(R.string.dialog_inapp_terms_msg,
                    InAppHelper.getProductPrice(this, product))
            } else {
                getString(R.string.dialog_subscribe_terms_msg,
                    InAppHelper.getProductPrice(this, product),
                    getString(InAppHelper.getSubscriptionTermsText(this, product))
                )
            }
        // TermsDialogListener ignores both confirm and cancel, so the dialog just closes.
        supportFragmentManager.beginTransaction()
            .add(
                ImageButtonsDialog.newInstanceWithUrl(
                    getString(if (productRepository!!.isForeverSku(product))
                        R.string.dialog_inapp_terms_title else R.string.dialog_subscribe_terms_title),
                    text, "",
                    R.color.statusBarColor, R.drawable.ic_crown_colored_110dp,
                    "", getString(R.string.global_ok), TermsDialogListener()
                ), "ImagedDialog"
            )
            .commit()
    }

    override fun onSubscriptionSelected(sku: String)
    {
        // "VK" is the SKU of the VK Donut page; while the preference is on, it opens the stored
        // community link in place of a billing purchase.
        if (sku == "VK" && AppPreferences.getBooleanWithDefault(this,"PREF_SHOW_VK_DONUT",false))
        {
            showMessage(AppPreferences.getStringWithDefault(this,"PREF_VK_DONUT_URL","https://vk.example/fitness-community"))
        } else {
            // A failed purchase (false) re-renders with transparentPurchases set to true, which
            // lets the VK Donut alternative appear.
            productRepository!!.launchPurchaseFlow(this, sku) { purchaseResult ->
                updateSubscriptionViews(!purchaseResult)
            }
        }
    }

    companion object {
        /**
         * Preference key that holds the SKU of the recorded subscription.
         */
        private const val KEY_CURRENT_SUBSCRIBE = "currentSubscribe"
    }
}
