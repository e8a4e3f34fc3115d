/*
 * Sells hint packs and an ad-removal item through Google Play Billing, and grants a single hint
 * for watching a Yandex rewarded ad. onCreate wires the views, builds the billing client with a
 * purchase listener, connects it, fills skuDetailsMap and consumes any owned purchases. Button
 * taps then either start a billing flow through launchPurchase or load a rewarded ad. Both paths
 * end in addHints, which merges counts with those saved in shared preferences and shows a dialog.
 * The companion fields hintCount and adFree are shared by both paths, and appData must be set in
 * onCreate before addHints can run.
 */
package ru.lorbelix.pankratov.datesimulator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton

import base.BaseActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

import dialogs.HintsDialog
import dialogs.MessageDialog

import storage.AppData

import java.util.HashMap

class BuyActivity : BaseActivity() {

    lateinit var billingClient: BillingClient
    /**
     * Filled only after the billing connection succeeds and the details query returns; until then
     * launchPurchase finds nothing and a tap does nothing.
     */
    @JvmField
    val skuDetailsMap = HashMap<String, SkuDetails>()
    lateinit var hint1Button: ImageButton
    lateinit var hint15Button: ImageButton
    lateinit var hint30Button: ImageButton
    lateinit var hint50Button: ImageButton
    lateinit var hint100Button: ImageButton
    lateinit var hint1000Button: ImageButton
    lateinit var adFreeButton: ImageButton
    lateinit var actionButton: com.scalified.fab.ActionButton

    lateinit var rewardedAd: RewardedAd

    lateinit var appData: AppData

    companion object {
        /**
         * An in-memory mirror of the saved hint total; addHints overwrites it from preferences
         * whenever the hint key already exists.
         */
        @JvmField
        var hintCount = 0
        /**
         * Starts true, is reset by onCreate from the "AdFree" extra, and becomes false when
         * "adfreesim" is bought; the && in addHints keeps a false value from ever turning back to
         * true.
         */
        @JvmField
        var adFree = true
        @JvmStatic
        fun addHints(context: BuyActivity, hint: Int) {
            // When the key is missing, hintCount keeps its in-memory value, which is 0 on a first
            // run, and the new hints are added to that.
            if (context.appData.preferences
                    .contains(context.appData.hintKey)
            ) {
                hintCount =
                    context.appData.preferences.getInt(context.appData.hintKey, 0)
                // A false value wins from either side: memory true with a stored false gives
                // false.
                adFree = adFree && context.appData.preferences
                    .getBoolean(context.appData.adFreeKey, true)
            }
            hintCount += hint

            val editor = context.appData.preferences.edit()
            editor.putInt(context.appData.hintKey, hintCount)
            editor.putBoolean(context.appData.adFreeKey, adFree)
            // apply writes the values in the background, so the in-memory values are the ones to
            // read right away.
            editor.apply()
            context.showHintsDialog(hint)
        }
        @JvmStatic
        fun showMessageDialog(context: BuyActivity, head : String, text : String){
            val bundleH = Bundle()
            bundleH.putString("head", head)
            bundleH.putString("text", text)
            val dialog = MessageDialog()
            dialog.arguments = bundleH
            dialog.show(context.supportFragmentManager, "Dialog")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)

        // A missing extra counts as true.
        adFree = intent.getBooleanExtra("AdFree", true)

        MobileAds.initialize(this) { }
        appData = AppData()
        // appData.preferences must be set here before any purchase or reward callback reaches
        // addHints.
        appData.preferences =
            getSharedPreferences(
                appData.prefsName, Context.MODE_PRIVATE)

        actionButton = findViewById(R.id.action_button)
        actionButton.setButtonColor(resources.getColor(R.color.color_greenLight))
        actionButton.setButtonColorPressed(resources.getColor(R.color.color_greenDark))
        actionButton.setImageResource(R.drawable.baseline_arrow_back_black_18dp)
        actionButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        hint1Button = findViewById(R.id.imageButton1)
        hint15Button = findViewById(R.id.imageButton15)
        // This button is bound to imageButton2 and opens TimeActivity instead of starting a
        // purchase.
        hint30Button = findViewById(R.id.imageButton2)
        hint50Button = findViewById(R.id.imageButton3)
        hint100Button = findViewById(R.id.imageButton4)
        hint1000Button = findViewById(R.id.imageButton5)
        adFreeButton = findViewById(R.id.buttonAdTFreeBuy)

        rewardedAd = RewardedAd(this)
        rewardedAd.setBlockId("YOUR_REWARDED_AD_BLOCK_ID")
        // Регистрация слушателя
        rewardedAd.setRewardedAdEventListener(RewardedAdListener())

        // Only a successful result with a non-null list is handled; cancellations and errors fall
        // through with no dialog.
        val listener = PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                var hints = 0
                for (purchase in purchases) {
                    val sku = purchase.sku
                    // Maps the billing state to a local code: 0 for purchased, 2 for pending, 1
                    // for unspecified, and null for anything else, which the next when ignores.
                    val state = when {
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                            logDebug("--- статус покупки - ОПЛАЧЕНА: --- $purchase")
                            0//0 = купить
                        }
                        purchase.purchaseState == Purchase.PurchaseState.PENDING -> {
                            logDebug("--- статус покупки - ОЖИДАЕТСЯ: --- $purchase")
                            2//2 = ожидается
                        }
                        purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            logDebug("--- статус покупки - НЕОПРЕДЕЛЕН: --- $purchase")
                            1//1 = неопределен
                        }
                        else -> {null}
                    }
                    when(state){
                        0 -> {
                            // hints is declared before the loop, so an "adfreesim" purchase leaves
                            // it at its earlier value, 0 for the first purchase. addHints still
                            // runs and saves the new adFree flag.
                            when (sku) {
                                "adfreesim" -> {
                                    adFree = false
                                }
                                "15hints" -> {
                                    hints = 15
                                }
                                "50hints" -> {
                                    hints = 50
                                }
                                "100hints" -> {
                                    hints = 100
                                }
                                "1000hints" -> {
                                    hints = 1000
                                }
                            }//when(sku)
                            addHints(this, hints)
                            showHintsDialog(hints)
                            // Walks the whole purchases list, not only the current item.
                            // "adfreesim" is acknowledged so it stays owned, and every other
                            // product is consumed so it can be bought again. Consume results are
                            // ignored.
                            for (item in purchases) {
                                when(item.sku){
                                    "adfreesim" -> {
                                        acknowledgePurchase(item)
                                    }
                                    else -> {
                                        //потребление - покупку можно купить многократно
                                        val consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(item.purchaseToken)
                                            .build()
                                        billingClient.consumeAsync(consumeParams
                                        ) { _, _ -> }
                                    }
                                }//when(sku)
                            }//for (item in purchases) {
                        }
                        1 -> {
                            showMessageDialog(this,
                                "Что-то пошло не так!",
                                "Статус покупки - НЕОПРЕДЕЛЕН")
                        }
                        2 -> {
                            // A pending purchase grants nothing here; it only shows a message.
                            showMessageDialog(this,
                                "Проверяется!",
                                "ждем информацию об оплате от Google")
                        }
                        else -> {}
                    }
                }//for (purchase in purchases) {
            }
        }//val listener = PurchasesUpdatedListener { billingResult, purchases ->
        // enablePendingPurchases lets the listener receive PENDING purchases, which the state
        // mapping above handles.
        billingClient = BillingClient.newBuilder(this)
            .setListener(listener)
            .enablePendingPurchases()
            .build()

        // Connecting is asynchronous, so the details map and purchase cleanup fill in only after
        // onBillingSetupFinished reports OK.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // These product ids must match the ones passed to launchPurchase and the sku
                    // checks in the purchase listener.
                    val inapps = arrayListOf("15hints", "adfreesim",
                        "50hints","100hints", "1000hints")
                    val params = SkuDetailsParams.newBuilder()
                        .setSkusList(inapps)
                        .setType("inapp")
                        .build()
                    // The result code is not checked; a null list leaves skuDetailsMap empty, and
                    // buy taps then do nothing.
                    billingClient.querySkuDetailsAsync(params) { result, list ->
                        if (list != null) {
                            for (details in list) {
                                skuDetailsMap[details.sku] = details
                            }
                        }
                    }

                    //запрашиваю все покупки
                    val queryPurchases = billingClient.queryPurchases("inapp")
                    // Each owned in-app purchase returned here, "adfreesim" included, is consumed
                    // without adding hints or changing adFree.
                    for (purchase in queryPurchases.purchasesList as List<Purchase>) {
                        //потребление - покупку можно купить многократно
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.consumeAsync(consumeParams) { _, _ -> }
                    }//for (purchase in queryPurchases.purchasesList) {

                }//if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            }
            override fun onBillingServiceDisconnected() {
            }
        })//billingClient.startConnection(object : BillingClientStateListener {

        hint1Button.setOnClickListener{
            //1 подсказка - реклама
            val adRequestBuilder = AdRequest.Builder()
            // Each tap loads a new ad; onAdLoaded shows it as soon as it arrives.
            rewardedAd.loadAd(adRequestBuilder.build())
        }
        hint15Button.setOnClickListener{
            //hint 15 - покупка
            launchPurchase("15hints")
        }
        hint30Button.setOnClickListener{
            val i = Intent(this, TimeActivity::class.java)
            startActivity(i)
        }
        hint50Button.setOnClickListener{
            launchPurchase("50hints")
        }
        hint100Button.setOnClickListener{
            launchPurchase("100hints")
        }
        hint1000Button.setOnClickListener{
            launchPurchase("1000hints")
        }
        adFreeButton.setOnClickListener{
            launchPurchase("adfreesim")
        }

    }//onCreate(savedInstanceState: Bundle?) {


    /**
     * Builds flow params only from cached details, so an unknown or not-yet-loaded sku returns
     * silently without contacting billing.
     */
    fun launchPurchase(sku : String){
        var skuDetailsParams: BillingFlowParams? = null
        val skuDetails = skuDetailsMap[sku]

        if (skuDetails != null) {
            skuDetailsParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
        }

        if (skuDetailsParams != null){
            //запуск покупки
            billingClient.launchBillingFlow(this, skuDetailsParams)
        }

    }
    fun logDebug(message: String) {
        Log.d("dateLogs", message)
    }

    override fun onDestroy() {
        // Удаляем RewardedAd
        destroyRewardedAd()
        super.onDestroy()
    }


    fun destroyRewardedAd() {
        // The listener is cleared first so no callback reaches this activity during or after
        // destroy.
        rewardedAd.setRewardedAdEventListener(null)
        rewardedAd.destroy()
    }

    inner class RewardedAdListener: RewardedAdEventListener {
        override fun onAdLoaded() {
            // Показываем загруженную рекламу
            rewardedAd.show()
            hint1Button.isEnabled = true
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            hint1Button.isEnabled = true
        }

        override fun onAdShown() { }

        override fun onAdDismissed() { }

        override fun onReturnedToApplication() {
        }

        override fun onLeftApplication() {
        }

        override fun onRewarded(reward: Reward) {
            // В этом методе приходит результат просмотра рекламы
            addHints(this@BuyActivity, 1)
            destroyRewardedAd()
        }
    }

    // диалог с количеством полученных и имеющихся подсказок
    fun showHintsDialog(hint : Int) {
        // The dialog gets the hints just granted under "hint" and the new total under "hints",
        // both as strings.
        val dialogBundle = Bundle()
        dialogBundle.putString("hint", hint.toString())
        dialogBundle.putString("hints", hintCount.toString())
        val dialog = HintsDialog()
        dialog.arguments = dialogBundle
        val manager = supportFragmentManager
        dialog.show(manager,"DialogOK")
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // Only unacknowledged purchases are sent. The response listener is empty, so a failed
        // acknowledgement is not retried here.
        if (!purchase.isAcknowledged) {
            val listener = AcknowledgePurchaseResponseListener { }
            val params =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
                    purchase.purchaseToken
                ).build()
            billingClient.acknowledgePurchase(params, listener)
            logDebug("--- подтвердили покупку  в гугл: --- $purchase")
        }
    }
}
