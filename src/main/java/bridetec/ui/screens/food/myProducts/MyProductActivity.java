/*
 * Shows the user's own products, dishes and favorites in three pager tabs and filters the first
 * two by a search box. Every load goes through ProductSearchTask. Resume, tab setup, tab
 * re-creation, deletes, favorite changes and closing the search call reloadResults, while typed
 * text and keyboard actions call startSearch. The task splits the query into words off the main
 * thread and queries the product database helper. Its onPostExecute hands each result list to
 * whichever tab fragment is currently held. The searching flag and pendingQuery keep at most one
 * task running and replay the latest search that arrived during a run.
 */
package bridetec.ui.screens.food.myProducts;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.MenuTinter;

import com.google.android.material.tabs.TabLayout;
import com.bridetec.lite.R;

import app.ui.myproducts.MyDishFragment;
import app.ui.myproducts.MyFavoriteFragment;
import app.ui.myproducts.MyProductFragment;

import app.base.BaseActivity;
import app.database2.ProductDatabaseHelper;
import app.training.events.ExerciseActionListener;
import training.dialogs.ConfirmDialog;
import app.products.ProductItem;
import io.reactivex.disposables.CompositeDisposable;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bridetec.ui.Xbb;
import bridetec.ui.screens.food.create.dish.CreateDish;
import bridetec.ui.screens.food.create.product.ProductEditorActivity;

public class MyProductActivity extends BaseActivity implements ExerciseActionListener {
	@BindView(R.id.clSearch)
	ConstraintLayout clSearch;
	@BindView(R.id.etSearch)
	EditText etSearch;

	/**
	 * True from ProductSearchTask construction until its onPostExecute. While it is set, a reload
	 * request is dropped and the latest search request is kept in pendingQuery, run afterwards.
	 */
	private boolean searching = false;
	/**
	 * The most recently started task, kept so onDestroy can cancel it.
	 */
	private ProductSearchTask searchTask = null;
	/**
	 * Only the newest waiting query survives, because each call overwrites it. Typing "app" then
	 * "apple" during one run searches "apple" next.
	 */
	private String pendingQuery = null;
	/**
	 * Stays null until the first task's doInBackground fetches it. Until then the delete and
	 * favorite callbacks do nothing.
	 */
	private ProductDatabaseHelper productRepository;
	/**
	 * Created once and shared by all three fragments.
	 */
	private RecyclerView.OnScrollListener scrollListener;
	private CompositeDisposable disposables;

	/**
	 * Replaced by TabsAdapter.instantiateItem when the pager hands back different fragment
	 * instances.
	 */
	private MyProductFragment productsFragment;
	private MyDishFragment dishesFragment;
	private MyFavoriteFragment favoritesFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_product_activity);
		setupToolbar(getString(R.string.activity_foodtwoactivity_fab_myProducts));

		ViewPager viewPager = findViewById(R.id.viewpager);
		setupTabs(viewPager);
		// Any tab switch hides the keyboard.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				hideKeyboard();
			}
		});

		TabLayout tabLayout = findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

		disposables = new CompositeDisposable();
		// Waits 250 ms after the last keystroke and drops text shorter than 3 characters before
		// trimming. So "  ab" passes the filter but searches "ab".
		disposables.add(
				RxTextView.textChanges(etSearch)
							.debounce(250, TimeUnit.MILLISECONDS)
							.filter(query -> isQueryValid(query))
							.map(query -> query.toString())
							.map(query -> query.trim())
							.subscribe(query -> startSearch(query)));

		// Keyboard action presses go through onSearchRequested, which checks the trimmed length
		// instead.
		disposables.add(RxTextView.editorActions(etSearch)
									.subscribe(event -> onSearchRequested(event)));
	}

	private void startSearch(String query) {
		if (!searching) {
			searchTask = new ProductSearchTask(query);
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			pendingQuery = query;
		}
	}

	/**
	 * Lazily built so every fragment receives the same listener instance. It hides the keyboard as
	 * soon as a list starts being dragged.
	 */
	private RecyclerView.OnScrollListener getScrollListener() {
		if (scrollListener == null) {
			scrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						hideKeyboard();
					}
				}
			};
		}

		return scrollListener;
	}

	private boolean isQueryValid(CharSequence query) {
		return query.length() >= 3;
	}

	/**
	 * Unlike the text pipeline, this checks the trimmed text, so "  ab" does not search here.
	 */
	private void onSearchRequested(Integer integer) {
		hideKeyboard();

		if (etSearch.getText().toString().trim().length() >= 3) {
			startSearch(etSearch.getText().toString().trim());
		}
	}

	/**
	 * groupPosition comes from item.type. Group 3 is the dish group, so deleting a dish also
	 * notifies the dish manager with both the local and backend id.
	 */
	private void deleteProduct(int groupPosition, ProductItem item) {
		if (productRepository != null) {
			productRepository.deleteProductById(groupPosition, item.id);
			if (groupPosition == 3) {
				Xbb.getInstance().getAppComponent().getDishManager().onDishDeleted(item.id, item.getBackendId());
			}
			reloadResults();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_product_activity_menu, menu);

		// Tints the search icon with the default floating-menu color.
		MenuTinter.tintMenuIcon(menu, R.id.search,
				getResources().getColor(R.color.float_action_menu_default));
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops both text subscriptions, then interrupts a running search so it no longer delivers
		// results.
		disposables.clear();
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search:
				// Clears old text and shows the bar. Focus and keyboard are posted 50 ms later so
				// they act after the visibility change.
				etSearch.setText("");
				clSearch.setVisibility(View.VISIBLE);
				etSearch.postDelayed(() -> focusSearchField(), 50);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void focusSearchField() {
		etSearch.requestFocusFromTouch();
		toggleKeyboard();
	}

	@Override
	public void onEditItem(int id, ProductItem item) {
		AppLog.trace("onEdit(): " + id + ", " + item);

		// An id of 3 opens the dish editor with only the dish id. Any other id opens the product
		// editor, prefilled with the table number and nutrient values.
		if (id == 3) {
			Intent intent = new Intent(this, CreateDish.class);
			intent.putExtra("dishId", item.id);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ProductEditorActivity.class);
			intent.putExtra("id", item.id);
			intent.putExtra("tableNumber", id);
			intent.putExtra("name", item.name);
			intent.putExtra("protein", item.protein);
			intent.putExtra("fat", item.fat);
			intent.putExtra("carbs", item.carbs);
			intent.putExtra("kcal", item.kcal);
			startActivity(intent);
		}
	}

	@Override
	public void onAddFavorite(int id, ProductItem item) {
		// The database call runs synchronously between the progress dialog calls. A result of 1
		// shows the success toast, and the lists reload either way.
		showProgressDialog();
		if (productRepository != null) {
			long result = productRepository.addFavorite(item.type, item.id);
			if (result == 1) {
				Toast.makeText(this, R.string.global_addFavoriteSuccessful, Toast.LENGTH_SHORT).show();
			}
			reloadResults();
		}
		hideProgressDialog();
	}

	@Override
	public void onDeleteItem(int id, ProductItem item) {
		AppLog.trace("onDelete(): " + id + ", " + item);

		ConfirmDialog dialog = new ConfirmDialog();
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_DialogYesNo_title));
		args.putString("body", getString(R.string.my_product_accept_dialog_delete_product));
		dialog.setArguments(args);
		// The delete only runs after the user confirms. It uses item.type, not id, as the group.
		dialog.setListener(() -> deleteProduct(item.type, item));
		dialog.show(getSupportFragmentManager(), "AcceptDialog");
	}

	@Override
	public void onRemoveFavorite(int id, ProductItem item) {
		showProgressDialog();
		if (productRepository != null) {
			// The toast is shown whatever removeFavorite did.
			productRepository.removeFavorite(item.type, item.id);
			reloadResults();
			Toast.makeText(this, R.string.global_removeFavoriteSuccessful, Toast.LENGTH_SHORT).show();
		}
		hideProgressDialog();
	}

	@OnClick(R.id.ibCloseSearch)
	void onCloseSearchClick() {
		// After the text is cleared, the reload runs with an empty query and lists every item.
		clSearch.setVisibility(View.GONE);
		etSearch.setText("");
		hideSoftInput(etSearch);
		reloadResults();
	}

	@OnClick(R.id.fabAddProduct)
	void onAddProductClick() {
		startActivity(new Intent(this, ProductEditorActivity.class));
	}

	@OnClick(R.id.fabAddDish)
	void onAddDishClick() {
		startActivity(new Intent(this, CreateDish.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadResults();
	}

	/**
	 * Uses the current trimmed text even if it is under 3 characters. With "ab" typed, a reload
	 * after a delete still filters by "ab".
	 */
	private void reloadResults() {
		if (!searching) {
			searchTask = new ProductSearchTask(etSearch.getText().toString().trim());
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void setupTabs(ViewPager viewPager) {
		TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
		productsFragment = new MyProductFragment();
		dishesFragment = new MyDishFragment();
		favoritesFragment = new MyFavoriteFragment();

		// The order here fixes positions 0, 1 and 2, which instantiateItem relies on.
		adapter.addTab(productsFragment, getString(R.string.my_product_tab_myProduct));
		adapter.addTab(dishesFragment, getString(R.string.my_product_tab_myDish));
		adapter.addTab(favoritesFragment, getString(R.string.my_product_tab_favoriteProduct));

		viewPager.setAdapter(adapter);

		reloadResults();
	}

	/**
	 * Holds the three fragments and titles in parallel lists indexed by tab position.
	 */
	private class TabsAdapter extends FragmentStatePagerAdapter {
		private final List fragments = new ArrayList();
		private final List titles = new ArrayList();

		TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) fragments.get(position);
		}

		/**
		 * FragmentStatePagerAdapter can return restored instances instead of those from getItem.
		 * Whenever the instance at a position differs from the held field, the field is swapped
		 * and a reload feeds the new instance.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item != productsFragment) {
				productsFragment = (MyProductFragment) item;
				reloadResults();
			} else if (position == 1 && item != dishesFragment) {
				dishesFragment = (MyDishFragment) item;
				reloadResults();
			} else if (position == 2 && item != favoritesFragment) {
				favoritesFragment = (MyFavoriteFragment) item;
				reloadResults();
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (CharSequence) titles.get(position);
		}

		void addTab(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
	}

	/**
	 * Each instance gathers three fresh result lists, which are handed to the fragments in
	 * onPostExecute.
	 */
	private class ProductSearchTask extends AsyncTask<Void, Void, Void> {
		private String query;
		private ArrayList<ProductItem> productResults = new ArrayList<>();
		private ArrayList<ProductItem> dishResults = new ArrayList<>();
		private ArrayList<ProductItem> favoriteResults = new ArrayList<>();

		ProductSearchTask(String query) {
			this.query = query;
			// Set at construction, before execution, so a second call made before the task starts
			// is already queued or dropped.
			searching = true;
		}

		@Override
		protected Void doInBackground(Void... arg) {
			if (productRepository == null) {
				productRepository = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
			}

			// Breaks the query on spaces, collapsing repeated spaces. It prefixes % and _ with a
			// backslash and turns ' into ". For example, "low_fat 'x" becomes ["low\_fat", "\"x"]
			// with containsEscapeSymbol true. An empty query leaves the list empty.
			ArrayList<String> searchWordsList = new ArrayList<>();
			boolean containsEscapeSymbol = false;

			// Split the query into words, escaping LIKE wildcards and replacing single quotes
			if (!query.isEmpty()) {
				StringBuilder temp = new StringBuilder();
				boolean tempSet = false;

				for (int i = 0; i < query.length(); i++) {
					if (query.charAt(i) != ' ') {
						if (query.charAt(i) == '%' || query.charAt(i) == '_') {
							temp.append("\\").append(query.charAt(i));
							containsEscapeSymbol = true;
						} else if (query.charAt(i) == '\'') {
							temp.append("\"");
						} else {
							temp.append(query.charAt(i));
						}
						tempSet = true;
					} else {
						if (tempSet) {
							searchWordsList.add(temp.toString());
							temp = new StringBuilder();
						}
						tempSet = false;
					}
				}

				// Appends the last word when one is pending. Both branches have the same effect
				// whatever the list size.
				if (searchWordsList.size() > 0 && temp.length() > 0 && tempSet) {
					searchWordsList.add(temp.toString());
				} else if (searchWordsList.size() == 0 && temp.length() > 0 && tempSet) {
					searchWordsList.add(temp.toString());
				}
			}

			// Favorites ignore the search words and are only fetched for the default language.
			productResults.addAll(productRepository.findUserProducts(searchWordsList, containsEscapeSymbol));
			dishResults.addAll(productRepository.findDishes(searchWordsList, containsEscapeSymbol));
			favoriteResults.addAll(productRepository.getFavorites(AppUtils.getDefaultLanguage(MyProductActivity.this)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared first so the pending replay below can start a task.
			searching = false;

			// Fragments not yet held are skipped. The numbers 2, 3 and 4 are the group values
			// given to each tab, and 3 is the value onEditItem and deleteProduct treat as a dish.
			if (productsFragment != null) {
				productsFragment.setData(productResults, 2,
						MyProductActivity.this, getScrollListener());
			}

			if (dishesFragment != null) {
				dishesFragment.setData(dishResults, 3,
						MyProductActivity.this, getScrollListener());
			}

			if (favoritesFragment != null) {
				favoritesFragment.setData(favoriteResults, 4,
						MyProductActivity.this, getScrollListener());
			}

			// Runs the query that arrived during this task. It is taken and cleared before
			// startSearch so it is not replayed twice.
			if (pendingQuery != null) {
				String next = pendingQuery;
				pendingQuery = null;
				startSearch(next);
			}
		}
	}
}
