/*
 * Runtime permission flow for one permission at a time. request checks whether a check applies,
 * asks the system when the permission is not granted, or else calls onActive at once. The Activity
 * must forward onRequestPermissionsResult here. Only three request codes are handled, and only the
 * first permission of a result is read. On denial, if isNecessary is set, a dialog leads to
 * onContinue or onClosed; otherwise onClosed is called directly. The callback and the flag are
 * static and shared by all callers.
 */
package com.norlavex.support.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norlavex.support.R;
import com.norlavex.support.base.Constants;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsDialog;
import com.norlavex.support.interfaces.OnPermissionCallback;

public class PermissionUtil {
	/**
	 * Callback of the most recent request; a new request replaces it, so results of earlier
	 * pending requests go to the new callback.
	 */
	private static OnPermissionCallback mOnPermissionCallback = null;
	/** 判断是否必要允许授权权限*/
	private static boolean isNecessary = false;
	
	/** 检测是否在运行时已经拥有权限 
	 * @return PackageManager.PERMISSION_GRANTED/PackageManager.PERMISSION_DENIED
	 * */
	@TargetApi(Build.VERSION_CODES.M)
	public static int check(Activity activity,String permissionName){
		// checkSelfPermission exists only from API 23, which request guards with isNeedCheck.
		return activity.checkSelfPermission(permissionName);
	}
	
	/**
	 * 在运行时请求权限
	 * @param activity 
	 * @param permissionCode 
	 * @param permissionName 
	 * @param callback 
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void request(Activity activity,int permissionCode,String permissionName,OnPermissionCallback callback){
		LogUtil.debug("PermissionUtil -> request():permissionName = "+permissionName);
		mOnPermissionCallback = callback;
		// When no check applies, onActive fires immediately, as if the permission were granted.
		if(isNeedCheck(permissionName)){
			int resultCode = check(activity,permissionName);
			if(resultCode != PackageManager.PERMISSION_GRANTED){
				// Returns without calling back; the answer arrives through
				// onRequestPermissionsResult with permissionCode, which is ignored unless it is
				// one of the three accepted codes.
				activity.requestPermissions(new String[]{permissionName}, permissionCode);
				return;
			}
		}
		
		if(null != mOnPermissionCallback){
			mOnPermissionCallback.onActive(activity, permissionName);
		}
	}
	
	/** 在Activity的onRequestPermissionsResult里调用 */
	public static void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults){
		if(requestCode != Constants.CODE_REQUEST_PLATFORM_PERMISSON && requestCode != Constants.CODE_REQUEST_UNITY_PERMISSON && requestCode != Constants.CODE_REQUEST_SPEED_SHARK_PERMISSON){
			return;
		}
		
		// Empty results fire no callback.
		if(permissions.length <= 0){
			return;
		}
		
		String permissionName = permissions[0];
		LogUtil.debug("PermissionUtil -> onRequestPermissionsResult():permissionName = "+permissionName);
		if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
			if(null != mOnPermissionCallback){
				mOnPermissionCallback.onActive(activity,permissionName);
			}
		}else{
			//用户拒绝授权，此时可以提示使用权限的意义，再次进行请求
			if(isNecessary){
				// After a denial, rationale true means the system will still prompt, so a confirm
				// dialog leads to onContinue with false. Rationale false leads to the select
				// dialog, whose buttons pass true.
				if(activity.shouldShowRequestPermissionRationale(permissionName)){
					showConfirmDialog(activity, permissionName);
				}else{
					showSelectDialog(activity, permissionName);
				}
			}else if(null != mOnPermissionCallback){
				// The third argument tells the callback whether the system would still show a
				// rationale.
				mOnPermissionCallback.onClosed(activity, permissionName, activity.shouldShowRequestPermissionRationale(permissionName));
			}
		}
	}
	
	/** 是否需要检测权限 */
	public static boolean isNeedCheck(String permissionName){
		if(FormatUtil.isEmpty(permissionName)){
			return false;
		}
		
		// Both the device and the app's target must be API 23 or higher; below either, the runtime
		// check is skipped.
		if(Settings.deviceApi < Build.VERSION_CODES.M || Settings.targetApi < Build.VERSION_CODES.M){
			return false;
		}
		
		return true;
	}

	/** 设置是否必要将权限授权 */
	public static void setNecessary(boolean isNecessary){
		PermissionUtil.isNecessary = isNecessary;
	}
	
	/** 判断是否必要允许授权权限*/
	public static boolean isNecessary(){
		return PermissionUtil.isNecessary;
	}

	/** 是否已经拒绝绘制覆盖层权限 */
	@TargetApi(Build.VERSION_CODES.N)
	private static boolean isRefusedDrawOverlays(){
		// Each call reloads the game prop file into Settings.gamePropData, which merges without
		// clearing. A missing file, an empty map or an empty value gives false.
		boolean isRefused = false;
		
		// 读取属性数据
		FileUtil.loadPropFile(Settings.gamePropFile,Settings.gamePropData);
		if(null!=Settings.gamePropData && Settings.gamePropData.size()>0){
			String value = Settings.gamePropData.get("isRefusedDrawOverlays");
			if(FormatUtil.isEmpty(value)){
				isRefused = false;
			}else{
				// parseBoolean gives true only for "true", ignoring case, and false for any other
				// text.
				isRefused = Boolean.parseBoolean(value);
			}
		}
		
		return isRefused;
	}
	
	/** 显示确认对话框 */
	private static void showConfirmDialog(final Activity activity,final String permissionName){
		String title = activity.getString(R.string.egls_support_dialog_text_1);
		String message = activity.getString(R.string.egls_support_permission_confirm_normal_message);
		String okString = activity.getResources().getString(R.string.egls_support_dialog_text_2);
		
		EglsDialog.Builder builder = new EglsDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the only way out is the button, which calls onContinue when a
		// callback is set.
		builder.setCancelable(false);
		builder.setPositiveButton(okString,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int witch) {
						dialog.dismiss();
						if(null != mOnPermissionCallback){
							mOnPermissionCallback.onContinue(activity, permissionName,false);
						}
					}
				});
		builder.create().show();
	}
	
	/** 显示选择对话框 */
	private static void showSelectDialog(final Activity activity,final String permissionName){
		String title = activity.getString(R.string.egls_support_dialog_text_1);
		String message = activity.getString(R.string.egls_support_permission_select_normal_message);
		
		// The storage permission adds an extra explanation to the message.
		if(permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			message += activity.getString(R.string.egls_support_permission_select_externalstorage_message);
		}
		
		String okString = "";
		String cancelString = "";
		
		okString = activity.getString(R.string.egls_support_permission_dialog_close);
		cancelString = activity.getString(R.string.egls_support_permission_dialog_request);
		
		
        EglsDialog.Builder builder = new EglsDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // The positive button ends with onClosed and the negative button with onContinue, both
        // passing true.
        builder.setPositiveButton(okString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int witch) {
                    	dialog.dismiss();
                    	if(null != mOnPermissionCallback){
    						mOnPermissionCallback.onClosed(activity, permissionName, true);
    					}
                    }
                });
        builder.setNegativeButton(cancelString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int witch) {
                        dialog.dismiss();
                        if(null != mOnPermissionCallback){
    						mOnPermissionCallback.onContinue(activity, permissionName, true);
    					}
                    }
                });
        builder.create().show();
	}
}
