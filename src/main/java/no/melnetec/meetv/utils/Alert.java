/*
 * Builds and shows Material-styled alert dialogs through chained calls on one AlertDialog.Builder
 * made by the static factories. alert() starts with an OK button and a cancel listener that only
 * dismiss; emptyAlert() starts with neither. Later calls such as positive() or cancelAction()
 * replace those defaults. ClickImpl and CancelImpl dismiss the dialog before running an optional
 * Runnable.
 */
package no.melnetec.meetv.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import no.melnetec.meetv.R;

/**
 * Fluent AlertDialog wrapper.
 */
public class Alert {

	@SuppressWarnings("unused")
	private static final String TAG = "Alert";

	public static Alert alert(Context context) {
		return new Alert(context, false);
	}

	public static Alert emptyAlert(Context context) {
		return new Alert(context, true);
	}

	/**
	 * Every setter writes into this builder and returns this, so settings pile up until create()
	 * or show(). Setting the same button twice keeps only the last title and action.
	 */
	private final AlertDialog.Builder builder;

	private Alert(Context context, final boolean empty) {
		builder = new MaterialAlertDialogBuilder(context, R.style.DialogStyle);
		if (!empty) {
			builder.setPositiveButton(android.R.string.ok, new ClickImpl());
			builder.setOnCancelListener(new CancelImpl());
		}
	}

	public Alert title(int titleId) {
		builder.setTitle(titleId);
		return this;
	}

	public Alert title(String title) {
		builder.setTitle(title);
		return this;
	}

	public Alert message(int messageId) {
		builder.setMessage(messageId);
		return this;
	}

	public Alert message(String message) {
		builder.setMessage(message);
		return this;
	}

	public Alert cancelable(boolean aCancelabel) {
		builder.setCancelable(aCancelabel);
		return this;
	}

	public Alert cancelOnBackPressed() {
		// Returning true consumes the back key, and cancel() fires the cancel listener. Other keys
		// return false and get the dialog's default handling.
		builder.setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.cancel();
				return true;
			}
			return false;
		});
		return this;
	}

	public Alert notCancelOnBackPressed() {
		builder.setOnKeyListener(null);
		return this;
	}


	public Alert positive(Runnable action) {
		return positive(android.R.string.ok, action);
	}

	public Alert positive(int titleId, Runnable action) {
		builder.setPositiveButton(titleId, new ClickImpl(action));
		return this;
	}

	public Alert positive(int titleId) {
		return positive(titleId, null);
	}

	public Alert negative(Runnable action) {
		return negative(android.R.string.cancel, action);
	}

	public Alert negative(int titleId, Runnable action) {
		builder.setNegativeButton(titleId, new ClickImpl(action));
		return this;
	}

	public Alert negative(int titleId) {
		return negative(titleId, null);
	}

	public Alert neutral(Runnable action) {
		// With no title given, the neutral button reuses the platform Cancel string, just as
		// negative() does.
		return neutral(android.R.string.cancel, action);
	}

	public Alert neutral(int titleId, Runnable action) {
		builder.setNeutralButton(titleId, new ClickImpl(action));
		return this;
	}

	public Alert neutral(int titleId) {
		return neutral(titleId, null);
	}

	public Alert cancelAction(Runnable action) {
		builder.setOnCancelListener(new CancelImpl(action));
		return this;
	}

	public void show() {
		try {
			// The window manager throws BadTokenException when the context's window token is no
			// longer valid, for example after its activity has finished. The alert is then dropped
			// without notice.
			create().show();
		} catch (WindowManager.BadTokenException e) {
			// can't show alert
		}
	}

	public AlertDialog create() {
		return builder.create();
	}

	private class ClickImpl implements DialogInterface.OnClickListener {

		private Runnable mAction;

		public ClickImpl() {
		}

		public ClickImpl(Runnable action) {
			this.mAction = action;
		}

		/**
		 * Dismisses first, then runs the action. A null action, as from positive(titleId) or the
		 * default OK button, only dismisses.
		 */
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (mAction != null) {
				mAction.run();
			}
		}
	}

	private class CancelImpl implements DialogInterface.OnCancelListener {

		private Runnable mAction;

		public CancelImpl() {
		}

		public CancelImpl(Runnable action) {
			this.mAction = action;
		}

		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
			if (mAction != null) {
				mAction.run();
			}
		}
	}
}
