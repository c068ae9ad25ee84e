package bridetec.ui.screens.inAppPurchases

import training.dialogs.ImageButtonsDialog

/*
 * No-op listener for the terms dialog
 */
class TermsDialogListener : ImageButtonsDialog.ConfirmDialogListener {
    /**
     * The terms dialog only informs; confirm and cancel do nothing.
     */
    override fun onConfirmed() {}
    override fun onCanceled() {}
}
