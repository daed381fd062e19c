/*
 * Builds and shows AlertDialogs for confirm and list-choice prompts, and builds indeterminate
 * progress dialogs. Every showConfirmDialog, showDialog and showAlertDialog overload ends in the
 * eight-argument showConfirmDialog. That method maps a positive click, a negative click and a
 * cancel to the listener's onPositive, onNegative and onNeutral, each given the caller's
 * requestCode. The list dialog reports a choice or a cancel to ItemChoiceCallback in the same way.
 * The show methods display the dialog before returning it, while the progress factories only build
 * it and leave show() to the caller.
 */
package com.jalladex.custom.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.distance.ResourceIds;

/**
 * 提示框、确认框、列表选择框和等待框
 */
public class DialogUtil {

	/**
	 * 确认框按钮回调，requestCode 为显示对话框时传入的值。
	 * 实现类按需覆盖其中一组同义方法：onPositive / onPositiveClick / onConfirm（确定），
	 * onNegative / onNegativeClick / onCancel（取消），onNeutral / onNeutralClick / onDismiss（返回键关闭）。
	 */
	public interface ConfirmDialogListener {

		/**
		 * Start of the positive chain: onPositive calls onPositiveClick, which calls onConfirm,
		 * which does nothing. Overriding any one link catches the click, but overriding an earlier
		 * link without calling on means the later links never run.
		 */
		default void onPositive(int requestCode) {
			onPositiveClick(requestCode);
		}

		default void onPositiveClick(int requestCode) {
			onConfirm(requestCode);
		}

		default void onConfirm(int requestCode) {
		}

		/**
		 * The negative chain works the same way and ends at the empty onCancel. That is the
		 * button's callback, not the dialog-cancel event.
		 */
		default void onNegative(int requestCode) {
			onNegativeClick(requestCode);
		}

		default void onNegativeClick(int requestCode) {
			onCancel(requestCode);
		}

		default void onCancel(int requestCode) {
		}

		/**
		 * Dialog cancel arrives here through the builder's cancel listener, then runs
		 * onNeutralClick and finally the empty onDismiss.
		 */
		default void onNeutral(int requestCode) {
			onNeutralClick(requestCode);
		}

		default void onNeutralClick(int requestCode) {
			onDismiss(requestCode);
		}

		default void onDismiss(int requestCode) {
		}
	}

	/**
	 * 列表选择框回调
	 */
	public interface ItemChoiceCallback {

		/**
		 * which is the index into items of the tapped row, passed through unchanged from the
		 * builder.
		 */
		void onItemChoice(int requestCode, CharSequence[] items, int which);

		/**
		 * Called when the list dialog is canceled without any row chosen; the same items array is
		 * passed back.
		 */
		void onItemCancel(int requestCode, CharSequence[] items);
	}

	/**
	 * 确认框：确定、取消两个按钮
	 */
	public static Dialog showConfirmDialog(Context context, int iconId, String title, String message,
			int requestCode, ConfirmDialogListener listener) {
		// Labels come from the common ok and cancel string resources, so both buttons always
		// appear.
		return showConfirmDialog(context, iconId, title, message,
				context.getString(ResourceIds.StringIds.common_ok),
				context.getString(ResourceIds.StringIds.common_cancel), requestCode, listener);
	}

	/**
	 * 提示框：只有一个按钮
	 */
	public static Dialog showConfirmDialog(Context context, int iconId, String title, String message,
			String positiveText, int requestCode, ConfirmDialogListener listener) {
		// Passing null as negativeText drops the negative button, which leaves a single-button
		// alert.
		return showConfirmDialog(context, iconId, title, message, positiveText, null, requestCode, listener);
	}

	/**
	 * 确认框：按钮文字由调用方给出，negativeText 为空时只有一个按钮
	 */
	public static Dialog showConfirmDialog(Context context, int iconId, String title, String message,
			String positiveText, String negativeText, final int requestCode,
			final ConfirmDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Zero means no icon; callers pass 0 to skip setIcon.
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		builder.setTitle(title);
		builder.setMessage(message);
		// The listener is null-checked at click time, so with a null listener the buttons still
		// close the dialog but report nothing.
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onPositive(requestCode);
				}
			}
		});
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onNegative(requestCode);
					}
				}
			});
		}
		// A cancel, such as the back key, is reported as onNeutral and not onNegative, so a
		// listener can tell a dismissal from the cancel button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onNeutral(requestCode);
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Shown before it is returned, so callers get a dialog that is already visible.
		dialog.show();
		return dialog;
	}

	/**
	 * 确认框：确定、取消按钮文字由调用方给出，cancelable 为 false 时不能用返回键关闭
	 */
	public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, ConfirmDialogListener listener, boolean cancelable) {
		// Uses icon 0 and requestCode 0, so listeners of this overload always receive requestCode
		// 0.
		Dialog dialog = showConfirmDialog(context, 0, title, message, positiveText, negativeText, 0, listener);
		// Applied after show(); with false, the back key no longer cancels, so onNeutral cannot be
		// reached that way.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * This and the following showDialog and showAlertDialog overloads are plain aliases that pass
	 * their arguments to the matching showConfirmDialog.
	 */
	public static Dialog showDialog(Context context, int iconId, String title, String message,
			int requestCode, ConfirmDialogListener listener) {
		return showConfirmDialog(context, iconId, title, message, requestCode, listener);
	}

	public static Dialog showDialog(Context context, int iconId, String title, String message,
			String positiveText, int requestCode, ConfirmDialogListener listener) {
		return showConfirmDialog(context, iconId, title, message, positiveText, requestCode, listener);
	}

	public static Dialog showDialog(Context context, int iconId, String title, String message,
			String positiveText, String negativeText, int requestCode, ConfirmDialogListener listener) {
		return showConfirmDialog(context, iconId, title, message, positiveText, negativeText, requestCode,
				listener);
	}

	public static Dialog showDialog(Context context, String title, String message, String positiveText,
			String negativeText, ConfirmDialogListener listener, boolean cancelable) {
		return showConfirmDialog(context, title, message, positiveText, negativeText, listener, cancelable);
	}

	public static Dialog showAlertDialog(Context context, int iconId, String title, String message,
			String positiveText, int requestCode, ConfirmDialogListener listener) {
		return showConfirmDialog(context, iconId, title, message, positiveText, requestCode, listener);
	}

	/**
	 * 列表选择框
	 */
	public static Dialog showItemChoiceDialog(Context context, boolean cancelable, int iconId, String title,
			final String[] items, final int requestCode, final ItemChoiceCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		builder.setTitle(title);
		// Tapping a row closes the dialog and reports the row index; callback is null-checked each
		// time.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onItemChoice(requestCode, items, which);
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onItemCancel(requestCode, items);
				}
			}
		});
		// With cancelable false, the back key cannot cancel, so onItemCancel is not reached that
		// way.
		builder.setCancelable(cancelable);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 等待框（转圈）
	 */
	public static Dialog createProgressDialog(Context context, String message, boolean cancelable,
			boolean canceledOnTouchOutside, DialogInterface.OnCancelListener listener) {
		// Not shown here, unlike the dialogs above; the caller must call show() and later dismiss
		// it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// A null listener, as createLoadingDialog passes, leaves cancels unreported.
		dialog.setOnCancelListener(listener);
		return dialog;
	}

	/**
	 * 不可取消的等待框
	 */
	public static Dialog createLoadingDialog(Context context, String message) {
		// Neither the back key nor an outside touch cancels it, so only the caller's dismiss
		// closes it.
		return createProgressDialog(context, message, false, false, null);
	}
}
