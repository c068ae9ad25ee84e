package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.model.food.ListItem;
import app.product.message.AddNewProductMessage;
import app.product.message.FindProductByNameMessage;

import com.bridetec.lite.R;

import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent;

import java.util.ArrayList;

import list.item.ButtonItem;
import list.item.DividerItem;
import list.item.EmptyItem;
import list.item.HelpTextItem;
import list.item.LabelItem;
import list.item.TitleItem;

import moxy.InjectViewState;

import product.ProductView;

import product2.ProductModel;

import app.products.ProductItem;

import io.reactivex.Observable;

import bridetec.main.exceptions.NeedUpdateApplicationException;
import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the bar code, the last search name and the products found so far. items is handed to the
 * view once and then changed in place, so updateList only has to notify the adapter.
 */
@InjectViewState
public class MatchBarCodeToTheProductPresenter extends BasePresenter<ProductView>
{
	private Disposable searchDisposable;
	private Disposable editorDisposable;
	// текущий список элементов
	private ArrayList<ListItem> items = new ArrayList<>();
	// найденные продукты
	private ArrayList<ProductItem> foundProducts = new ArrayList<>();

	private CompositeDisposable disposables = new CompositeDisposable();
	private String barCode = "";
	private String searchName = "";

	MatchBarCodeToTheProductPresenter()
	{
	}

	/**
	 * Привязать представление и начать обработку действий в поле ввода.
	 *
	 * @param intent Аргументы для создания экрана; без штрихкода экран закрывается.
	 */
	void bindView(ProductView view, Intent intent, Observable editorActions)
	{
		super.attachView(view);

		// Without EXTRA_BARCODE the screen closes and nothing subscribes to the input field.
		if (intent != null && intent.hasExtra("EXTRA_BARCODE"))
		{
			// сохраняем отсканированный код
			barCode = intent.getStringExtra("EXTRA_BARCODE");
			getViewState().setProductList(items);

			// bindView runs on every onResume, so the previous subscription to editorActions is
			// replaced.
			if (editorDisposable != null) disposables.remove(editorDisposable);
			editorDisposable = editorActions
					.doOnNext(action -> onEditorAction((TextViewEditorActionEvent) action))
					.subscribe();
			disposables.add(editorDisposable);
			// повторяем последний поиск с первой страницы, если он уже завершён
			if (!searchName.isEmpty() && (searchDisposable == null || searchDisposable.isDisposed()))
			{
				foundProducts.clear();
				searchProductByName(searchName);
			}
		}
		else
		{
			//close screen
			getViewState().close();
		}
	}

	@Override
	public void onDestroy()
	{
		disposables.clear();
		super.onDestroy();
	}

	/**
	 * Обработать действие в поле ввода
	 *
	 * @param action Событие
	 */
	private void onEditorAction(TextViewEditorActionEvent action)
	{
		switch (action.actionId())
		{
			case EditorInfo.IME_ACTION_SEARCH:
				getViewState().onSearchClick();
		}
	}

	/**
	 * Поиск продукта по имени.
	 * <p>
	 * Ищет на сервере (в хранилище продуктов) по имени продукта.
	 */
	void searchProductByName(String productName)
	{
		AppLog.trace("searchProductOnBackendByName, productName:" + productName);

		// Only one search runs at a time. A call made while the previous one is still running is
		// dropped, not queued.
		if (searchDisposable != null && !searchDisposable.isDisposed())
		{
			AppLog.trace("don't finish previous search, skip");
			return;
		}
		// Names shorter than 3 characters after trimming are ignored. For example, " ab " trims to
		// 2 and is skipped, and searchName stays unchanged.
		if (productName == null || productName.isEmpty() || productName.trim().length() < 3)
		{
			AppLog.trace("productName empty orr null, skip");
			return;
		}

		// очищаем список продуктов только в случае поиска по другому имени
		// при повторном поиске по тому же имени подгружаются "еще продукты"
		if (!productName.equals(searchName))
			foundProducts.clear();

		// The list is rebuilt as the products found so far followed by exactly one trailing item:
		// either the no-network title or the button.
		items.clear();
		items.addAll(foundProducts);
		searchName = productName;
		// проверяем наличие интернета
		if (!AppUtils.isNetworkAvailable(Xbb.getInstance()))
		{
			items.add(new TitleItem(R.string.activity_find_product_item_loadError_tvDescription_noEthernet));
		}
		else
		{
			items.add(new ButtonItem());
			// The request gets the number of products already found. It is 0 for a new name and for
			// the search repeated on resume, and nonzero when the same name loads more.
			searchDisposable = new FindProductByNameMessage(productName, foundProducts.size()).getSearchResult()
					.subscribe(this::onProductsLoaded, this::handleSearchError);
			disposables.add(searchDisposable);
		}

		getViewState().updateList();
	}

	/**
	 * Обработаь нажатие на список.
	 *
	 * @param view Вью
	 * @param position Номер продукта в списке
	 */
	void onItemClick(View view, int position)
	{
		int viewId;

		// The index is into items, which is the same list the adapter shows. Types 0 and 1 go to
		// selectProduct, which casts the item to ProductItem.
		switch (items.get(position).getType())
		{
			case 0:
			case 1:
				selectProduct(position);
				break;
			case 2:
			case 3:
			case 6:
			case 8:
			case 9:
				viewId = view.getId();
				// For these types the clicked view id decides. Any id other than the two buttons
				// does nothing.
				switch (viewId)
				{
					case R.id.btnAddProduct:
						openProductEditorScreen();
						break;
					case R.id.btnAddDish:
						openCreateDishScreen();
						break;
				}
				break;
			// Searching again with the same name keeps foundProducts, so results are appended
			// after them.
			case 4:
				searchProductByName(searchName);
				break;
			case 11:
				getViewState().hideKeyboard();
				getViewState().startUpdateApp();
				break;
			default:
		}
	}

	/**
	 * Открыть экран создания блюда.
	 */
	private void openCreateDishScreen()
	{
		getViewState().createDish(searchName);
	}

	/**
	 * Открыть экран для редактирования продукта.
	 */
	private void openProductEditorScreen()
	{
		getViewState().createProduct(searchName, barCode);
	}

	/**
	 * Ошибка при сохранении выбранного продукта.
	 *
	 * @param throwable Исключение
	 */
	private void onSaveFailed(Throwable throwable)
	{
		getViewState().hideLoading();
		getViewState().showError();
		handleError(throwable);
	}

	/**
	 * Обработка ошибки.
	 * Выбирает соотвествующее сообщение в зависимости от типа ошибки.
	 */
	private void handleSearchError(Throwable throwable)
	{
		// This branch replaces the whole list, including found products, with one EmptyItem. Other
		// errors keep the found products and append a message.
		if (throwable instanceof NeedUpdateApplicationException)
		{
			items.clear();
			items.add(new EmptyItem());
			getViewState().updateList();
		}
		else
		{
			handleError(throwable);

			items.clear();
			items.addAll(foundProducts);
			items.add(new TitleItem(R.string.activity_find_product_item_loadError_tvDescription_other));
			getViewState().updateList();
		}
	}

	/**
	 * Список продуктов загружен.
	 */
	private void onProductsLoaded(ArrayList<ProductItem> newProductList)
	{
		AppLog.trace("productsLoaded, newProductList:" + newProductList.size());

		getViewState().hideKeyboard();

		// New results are appended to earlier ones, not swapped in.
		foundProducts.addAll(newProductList);
		items.clear();
		items.addAll(foundProducts);

		// No products at all gives help text. An empty batch after earlier results gives a label.
		// Otherwise a divider is added.
		if (foundProducts.size() == 0)
			items.add(new HelpTextItem(R.string.activity_match_barcode_tothe_product_item_createProduct_tvGlobalSearchHelp));
		else
		if (newProductList.size() == 0)
			items.add(new LabelItem(R.string.activity_match_barcode_tothe_product_item_createProduct_tvGlobalSearchHelp));
		else
			items.add(new DividerItem());

		getViewState().updateList();
	}

	/**
	 * Выбрать продукт из списка.
	 *
	 * @param position Номер продукта в списке.
	 */
	private void selectProduct(int position)
	{
		AppLog.trace("selectProduct, position:" + position);

		getViewState().showLoading();

		ProductModel productModel = new ProductModel((ProductItem) items.get(position), barCode);
		// This call is not added to disposables, so onDestroy does not cancel it.
		new AddNewProductMessage(productModel)
				.sendInBackground()
				.subscribeOn(Schedulers.io())
				.subscribe(statusMessage -> closeOnResult(statusMessage),
						throwable -> onSaveFailed(throwable));
	}

	/**
	 * Завершение работы.
	 * Закрывает экран.
	 */
	private void closeOnResult(String name)
	{
		getViewState().close();
	}
}
