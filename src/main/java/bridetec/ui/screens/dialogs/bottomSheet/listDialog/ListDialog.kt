/*
 * Shows a bottom-sheet list of strings and reports the tapped index back to a lambda supplied by
 * the caller. create stores the title, the strings, the selection and the display flags in the
 * fragment arguments. It also wraps the lambda in a ResultReceiver and puts that receiver there.
 * onCreate reads the receiver back, onViewCreated builds the adapter from the arguments, and a tap
 * sends the position through the receiver before the sheet is dismissed.
 */
package bridetec.ui.screens.dialogs.bottomSheet.listDialog

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BottomSheetListBinding
import bottomsheet.BaseBottomSheetFragment
import adapters.ListDialogAdapter
import items.ListDialogItem

class ListDialog : BaseBottomSheetFragment() {
    private var _binding: BottomSheetListBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private lateinit var onResultReceiver: ResultReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold this receiver, as create puts it there; a dialog built without
        // create fails at this point.
        onResultReceiver = requireArguments().getParcelable("onResultReceiver")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = BottomSheetListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.tvToolBar.text = requireArguments().getString("title")!!
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = ListDialogAdapter(
                ::onItemLick,
                showItemDivider = requireArguments().getBoolean("showItemDivider"),
                showSelectedItemStatus = requireArguments().getBoolean("showSelectedItemStatus", true)
            ).apply {
                // With the default NO_POSITION (-1) no index matches, so no row is marked
                // selected.
                val selectedItem= requireArguments().getInt("selectedItem")
                setItems(requireArguments().getStringArrayList("list")!!.mapIndexed { index, str ->
                    ListDialogItem(
                        value = str,
                        isSelected = index == selectedItem
                    )
                })
            }
        }
    }

    /**
     * Sends the tapped index under "position" with RESULT_OK. The receiver built in create reads
     * that key and calls selectListener, and then the sheet closes.
     */
    private fun onItemLick(position: Int) {
        val bundle = Bundle().apply {
            putInt("position", position)
        }
        onResultReceiver.send(Activity.RESULT_OK, bundle)
        dismiss()
    }

    companion object {
        /**
         * Delegates to create, leaving selectedItem at NO_POSITION and the divider off.
         */
        fun newInstance(
            title: String,
            list: List<String>,
            selectListener: (position: Int) -> Unit,
            showSelectedItemStatus: Boolean,
        ) = create(title, list, selectListener, showSelectedItemStatus)

        fun create(
            title: String,
            list: List<String>,
            selectListener: (position: Int) -> Unit,
            showSelectedItemStatus: Boolean = true,
            selectedItem: Int = RecyclerView.NO_POSITION,
            showItemDivider: Boolean = false,
        ): ListDialog {
            return ListDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    // Handler() binds to the Looper of the thread calling create, so
                    // onReceiveResult, and with it selectListener, runs on that thread when a
                    // result arrives.
                    onResultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            super.onReceiveResult(resultCode, resultData)
                            selectListener.invoke(resultData!!.getInt("position"))
                        }
                    }
                    putParcelable("onResultReceiver", onResultReceiver)
                    putInt("selectedItem", selectedItem)
                    putBoolean("showItemDivider", showItemDivider)
                    putBoolean("showSelectedItemStatus", showSelectedItemStatus)
                    // Copied into an ArrayList because putStringArrayList takes an
                    // ArrayList<String>.
                    putStringArrayList("list", ArrayList(list))
                }
            }
        }
    }
}
