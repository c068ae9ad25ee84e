/*
 * Shows the products of one meal and lets the user add, delete or reweigh them; the meal is
 * identified by the date, meal number and time in the launching intent's extras. The shared items
 * list feeds the adapter. onStart reloads items from the meal products loader, and each edit
 * writes to the data component first, then changes items, refreshes the adapter and calls
 * recalculateEating. New products come back from a search screen through a result launcher. Weight
 * changes come back from a dialog through WeightChangeListener, which reaches into this activity's
 * items and adapter directly.
 */
package bridetec.ui.screens.food.mealDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu

import app.base.BaseActivity
import app.common2.DateTimeUtils
import app.common2.EventUtil
import app.common2.MenuTinter
import app.common2.TrainingImages
import app.food.FoodEntry
import app.rx.applySchedulers
import app.ui.listeners.AbsListScrollVisibilityListener
import app.ui.listeners.OnItemClickListener

import com.bridetec.lite.R

import training.dialogs.ImageEditTextDialog

import bridetec.ui.Xbb
import bridetec.ui.screens.food.create.meal.MealEditor
import bridetec.ui.screens.food.findProduct.FindProductActivity

import java.util.ArrayList

class FoodThree : BaseActivity(), OnItemClickListener {

    /**
     * The adapter is built on this same list instance, so every change here must be followed by
     * notifyDataSetChanged to show up. Each onStart clears and refills it.
     */
    private val items: ArrayList<FoodThreeAdapterData> = ArrayList()

    /**
     * Assigned in onCreate, so it is set before any load, click or dialog callback uses it.
     */
    private lateinit var adapter: FoodThreeAdapter
    /**
     * Holds the load started by the latest onStart and is disposed in onDestroy.
     */
    private var subscription: io.reactivex.disposables.Disposable? = null

    // addProductLauncher
    private val addProductLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Every result is forwarded, including cancellations, and onProductResult filters
            // them. Registering in a field initializer puts registration before the activity is
            // started, as the Activity Result API requires.
            onProductResult(it)
        }

    /**
     * Only an OK result that carries data is handled. Any other result leaves storage and the list
     * untouched.
     */
    private fun onProductResult(activityResult: ActivityResult?) {
        if (activityResult != null && activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetailsAddProductEnd)
            val data = activityResult.data
            val product = data!!.getSerializableExtra("product") as FoodEntry

            //Save
            var newProductNum = items.maxOfOrNull {
                it.productNum
            } ?: 0
            // The new number is one past the largest existing productNum, so 1, 2, 5 gives 6.
            // An empty list starts numbering at 1.
            newProductNum++
            Xbb.getInstance().getDataComponent().insertFoodEntry(
                intent.getIntExtra("year", 2000),
                intent.getIntExtra("mont", 1),
                intent.getIntExtra("monthDay", 1),
                intent.getIntExtra("weekDay", 0),
                intent.getIntExtra("eatingTimeHour", 0),
                intent.getIntExtra("eatingTimeMin", 0),
                intent.getIntExtra("mesureId", -1),
                intent.getIntExtra("editEatingNum", 1),
                intent.getStringExtra("editEatingName"),
                product, newProductNum
            )

            //Add
            val item = FoodThreeAdapterData()
            // The new row is built to match the stored entry, so the list shows the product
            // without a reload.
            item.productNum = newProductNum
            item.productName = product.productName
            // Nutrient values are per 100 units of weight. For example, value 150 with coeff 1
            // gives weight 150, and 200 kcal per 100 then gives 300 kcal.
            item.weight = product.productWeightValue * product.productWeightCoeff
            item.protein = product.productProtein * item.weight / 100
            item.fat = product.productFat * item.weight / 100
            item.carbs = product.productCarbs * item.weight / 100
            item.kcal = product.productKCal * item.weight / 100
            // The product's own JSON is kept on the row alongside the computed values.
            item.setExtraJson(product.getJson())
            items.add(item)
            adapter.notifyDataSetChanged()
            // The summary is recalculated only after the row is stored and shown.
            recalculateEating()
        }
    }

    private fun onAddProductClick(view: View) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetailsAddProductStart)
        // The chosen product returns through addProductLauncher to onProductResult.
        addProductLauncher.launch(Intent().setClass(applicationContext, FindProductActivity::class.java))
    }

    /**
     * Returns false for every item, handled or not.
     */
    private fun onPopupItemSelected(position: Int, item: MenuItem): Boolean {
        // @formatter:off
        when (item.itemId) {
            // This only opens the dialog. The new weight is stored later, in
            // WeightChangeListener.onFloatEntered.
            R.id.editWeight -> {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetailsProductChangeWeightStart)
                showChangeWeightDialog(position)
            }

            R.id.delete -> {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetailsProductDelete)
                // The stored record is found by productNum, not by list position. Numbers are not
                // reassigned after a delete, so gaps remain and later additions go past the
                // current maximum.
                Xbb.getInstance().getDataComponent().deleteFood(
                    intent.getIntExtra("year", 0),
                    intent.getIntExtra("mont", 0),
                    intent.getIntExtra("monthDay", 0),
                    intent.getIntExtra("editEatingNum", 0),
                    items[position].productNum
                )
                // productNum is read for the delete call above before the row is removed here;
                // reversing the order would pass the wrong product.
                items.removeAt(position)
                adapter.notifyDataSetChanged()
                recalculateEating()
            }
        }
        // @formatter:on
        return false
    }

    /**
     * Only identifiers from the intent extras are passed, never the products' values. It runs
     * after every add, delete and weight change.
     */
    private fun recalculateEating() {
        Xbb.getInstance().getAppComponent().getEatingSummaryUpdater().update(
            intent.getIntExtra("eatingGlobalId", -1),
            intent.getIntExtra("editEatingNum", 0),
            intent.getIntExtra("year", 0),
            intent.getIntExtra("mont", 0),
            intent.getIntExtra("monthDay", 0),
            intent.getIntExtra("eatingTimeHour", 0),
            intent.getIntExtra("eatingTimeMin", 0),
            false
        )
    }

    private fun showChangeWeightDialog(position: Int) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealProductChangeWeightStart)
        // The listener captures the row position and this activity so the entered weight can be
        // applied to that row.
        val dialog = ImageEditTextDialog.newInstance(
            getString(R.string.activity_mealEditor_dialog_changeWeight_title),
            TrainingImages.randomEatingImage(),
            -1,
            getString(R.string.global_cansel),
            getString(R.string.global_save),
            WeightChangeListener(position, this),
            2
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "ImagedEditTextDialog")
        // Allowing state loss lets the dialog be shown even after state has been saved, at the
        // cost of it possibly not being restored.
        transaction.commitAllowingStateLoss()
    }

    // region lifecycle

    // onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_foodthreeactivity)
        // The subtitle pads hour and minute, so 7 and 5 give "07:05".
        setupToolbarWithSubtitle(
            intent.getStringExtra("editEatingName"),
            DateTimeUtils.padTwoDigits(intent.getIntExtra("eatingTimeHour", 0))
                + ":" + DateTimeUtils.padTwoDigits(
                intent.getIntExtra(
                    "eatingTimeMin",
                    0
                )
            )
        )
        val addProductButton = findViewById<View>(R.id.fabAddProduct)!!
        addProductButton.setOnClickListener { view -> onAddProductClick(view) }
        // The adapter reports row taps back to this activity through onItemClick2.
        adapter = FoodThreeAdapter(this, items)
        adapter.setListener(this)
        val itemsListView = findViewById<ListView>(R.id.activity_foodthreeactivity_listview)!!
        itemsListView.adapter = adapter
        itemsListView.setOnScrollListener(AbsListScrollVisibilityListener(findViewById(R.id.fabAddProduct)))
    }

    // onStart
    public override fun onStart() {
        // Runs on every start, so returning from another screen reloads the meal from storage.
        subscription = Xbb.getInstance().getAppComponent().getMealProductsLoader().load(
            intent.getIntExtra("year", 0),
            intent.getIntExtra("mont", 0),
            intent.getIntExtra("monthDay", 0),
            intent.getIntExtra("editEatingNum", 0)
        )
            .doOnSuccess { result: ArrayList<FoodThreeAdapterData> ->
                items.clear()
                // Replacing instead of appending keeps repeated starts from duplicating rows.
                items.addAll(result)
                adapter.notifyDataSetChanged()
                findViewById<View>(R.id.activity_foodthreeactivity_progressbar_linearLayout)!!.visibility =
                    View.GONE
                findViewById<View>(R.id.activity_foodthreeactivity_content_relativeLayout)!!.visibility =
                    View.VISIBLE
            }
            .doOnError { throwable: Throwable ->
                Xbb.getInstance().onError(throwable)
                // On error the progress view is hidden, but the content view is not made visible.
                hideProgress()
            }
            .doOnSubscribe {
                // At subscribe time the progress view is shown and the content is hidden until a
                // result arrives.
                findViewById<View>(R.id.activity_foodthreeactivity_progressbar_linearLayout)!!.visibility =
                    View.VISIBLE
                findViewById<View>(R.id.activity_foodthreeactivity_content_relativeLayout)!!.visibility =
                    View.GONE
            }.applySchedulers().subscribe()
        super.onStart()
    }

    // onDestroy
    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a load still in flight from touching this activity's views after it is
        // destroyed.
        subscription?.dispose()
    }

    // onCreateOptionsMenu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_meal_details_food_three, menu)
        // Only the edit icon is tinted.
        MenuTinter.tintMenuIcon(menu, R.id.edit, resources.getColor(R.color.float_action_menu_default))
        return super.onCreateOptionsMenu(menu)
    }

    // onOptionsItemSelected
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit) {
            // The same Intent object is retargeted, so MealEditor receives all of this screen's
            // extras, including date, meal number, name and time.
            val intent = intent
            intent.setClass(this, MealEditor::class.java)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // ItemClickListener
    override fun onItemClick2(view: View, position: Int) {
        // Create menu
        val popUp = PopupMenu(view.context, view)
        // A fresh popup is built for each tap, and the delete visibility below is evaluated each
        // time.
        popUp.inflate(R.menu.food_three_item_popupmenu)
        // Delete is offered only while more than one product remains. This keeps items non-empty.
        popUp.menu.findItem(R.id.delete).isVisible = items.size > 1
        // The row position is captured at tap time and travels through to the delete or weight
        // dialog.
        popUp.setOnMenuItemClickListener { item -> onPopupItemSelected(position, item) }
        popUp.show()
    }

    // WeightChangeListener
    class WeightChangeListener(private val position: Int, private val activity: FoodThree) :
        ImageEditTextDialog.FloatInputListener {
        /**
         * Scales each nutrient by new weight over old weight. For example, weight 100 with protein
         * 20 and a new value of 150 gives 20 * 150 / 100 = 30. With position -1 nothing is stored
         * or changed, but the list is still refreshed and the summary recalculated.
         */
        override fun onFloatEntered(value: Float) {
            if (position != -1) {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetailsProductChangeWeightEnd)

                // SET NEW WEIGHT
                Xbb.getInstance().getDataComponent().updateFoodProductWeight(
                    activity.intent.getIntExtra("year", 0),
                    activity.intent.getIntExtra("mont", 0),
                    activity.intent.getIntExtra("monthDay", 0),
                    activity.intent.getIntExtra("eatingTimeHour", 0),
                    activity.intent.getIntExtra("eatingTimeMin", 0),
                    activity.intent.getIntExtra("editEatingNum", 0),
                    activity.items[position].productNum,
                    value.toDouble()
                )
                // These four lines divide by the old weight, so they must run before weight is
                // overwritten below.
                activity.items[position].protein =
                    activity.items[position].protein * value.toDouble() / activity.items[position].weight
                activity.items[position].fat =
                    activity.items[position].fat * value.toDouble() / activity.items[position].weight
                activity.items[position].carbs =
                    activity.items[position].carbs * value.toDouble() / activity.items[position].weight
                activity.items[position].kcal =
                    activity.items[position].kcal * value.toDouble() / activity.items[position].weight
                activity.items[position].weight = value.toDouble()
            }
            activity.adapter.notifyDataSetChanged()
            activity.recalculateEating()
        }

        /**
         * Cancelling stores nothing and logs no end event.
         */
        override fun onCanceled() {}
    }
}
