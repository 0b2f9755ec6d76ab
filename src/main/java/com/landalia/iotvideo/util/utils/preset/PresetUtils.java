/*
 * Drives the preset-point lifecycle for one device id: adding, listing, renaming, re-imaging,
 * deleting and moving to presets. Adding is a chain of asynchronous callbacks: getAddCosCredential
 * fetches a COS credential, uploadPicture sends the snapshot, then either addPreset registers the
 * preset over HTTP and addPresetToDevice pushes it to the device, or resetPresetPic replaces the
 * image of an existing preset. Server-side changes are mirrored on the device through
 * IotDevicePenetrateUtils.preset, and a failed device add deletes the server record again. Both
 * addPreset and resetPresetPic read the credential from CosCredentialUtils by device id, which in
 * this chain happens only after the credential fetch has succeeded. Results reach callers only
 * through the listener interfaces at the end.
 */
package com.landalia.iotvideo.util.utils.preset;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.http.AddPreset;
import com.landalia.iotvideo.bean.http.CosCredential;
import com.landalia.iotvideo.bean.http.PresetList;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointGridView;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointPopupWindow;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.utils.StorageManager;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PresetUtils {
    public static final String TAG = "PresetUtils";

    /**
     * Holder idiom: INSTANCE is created when SingleHolder is first initialized, which the first
     * getInstance call triggers.
     */
    public static class SingleHolder {
        public static final PresetUtils INSTANCE = new PresetUtils();
    }

    /**
     * JVM class initialization already guarantees a single INSTANCE; the lock only serializes
     * callers.
     */
    public static synchronized PresetUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 1.获取cos临时密钥
     * 2.上传截屏图片
     * 3.新增预置点 - 数据库
     * 4.新增预置点 - 设备
     */
    public void getAddCosCredential(boolean isResetPresetImg, String thingId, int currentPresetUniqueId, String presetName, String filePath, String fileName, final AddPresetListener addPresetListener, OnResetPresetListener onResetPresetListener) {
        // A credential failure is reported through addPresetListener in both add and reset modes;
        // onResetPresetListener is not called on this path.
        CosServiceUtils.getInstance().getCosCredential(thingId, 1, new CosServiceUtils.OnHttpCredentialListener() {
            @Override
            public void onSuccess() {
                uploadPicture(isResetPresetImg, thingId, currentPresetUniqueId, presetName, filePath, fileName, addPresetListener, onResetPresetListener);
            }

            @Override
            public void onFailed() {
                addPresetListener.addFailed();
            }
        });
    }

    /**
     * Uploads the snapshot at filePath under fileName, then branches: isResetPresetImg true swaps
     * the picture of preset currentPresetUniqueId, false creates a new preset;
     * currentPresetUniqueId, presetName and onResetPresetListener are used only in the reset
     * branch.
     */
    public void uploadPicture(boolean isResetPresetImg, String thingId, int currentPresetUniqueId, String presetName, String filePath, String fileName, final AddPresetListener addPresetListener, OnResetPresetListener onResetPresetListener) {
        LogUtils.d(TAG, "uploadPicture,filePath:" + filePath + "-----fileName:" + fileName);
        CosServiceUtils.getInstance().uploadPicture(thingId, filePath, fileName, new CosServiceUtils.OnCosServerListener() {
            @Override
            public void onSuccess(int code) {
                if (isResetPresetImg) {
                    resetPresetPic(thingId, currentPresetUniqueId, presetName, filePath, fileName, onResetPresetListener);
                } else {
                    addPreset(thingId, filePath, fileName, addPresetListener);
                }
            }

            @Override
            public void onFailed(int code) {
                // Upload failure goes to addPresetListener in both modes, and it is dereferenced
                // without a check, so reset callers must still pass a non-null addPresetListener.
                addPresetListener.addFailed();
            }
        });
    }

    /**
     * Registers a new preset on the server with the uploaded file's name and the credential's
     * region and bucket, then hands the server-assigned uniqueId to addPresetToDevice.
     */
    public void addPreset(final String jwTencentThingID, final String filePath, final String fileName, final AddPresetListener addPresetListener) {
        // The credential's fields are read directly, so a credential must already be cached for
        // this id.
        CosCredential.Credential credential = CosCredentialUtils.getInstance().getCredential(jwTencentThingID);
        final String region = credential.region;
        String bucketName = credential.bucketName;
        // The default name is the localized preset label with
        // IoTPresetPointPopupWindow.PRESET_SIZE appended, read when addPreset runs; e.g. if the
        // label is "Preset" and PRESET_SIZE is 3 the name is "Preset3".
        final String presetName = MyApp.app.getResources().getString(R.string.menu_preset) + IoTPresetPointPopupWindow.PRESET_SIZE;
        IoTVideoHttpSend.getInstance().addPreset(jwTencentThingID, presetName, region, bucketName, fileName, new SubscriberListener<AddPreset>() {

            @Override
            public void onError(String msg, Throwable e) {
                LogUtils.d(TAG, "add preset failed:" + e.toString());
                addPresetListener.addFailed();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(AddPreset addPreset) {
                LogUtils.d(TAG, "add preset success:" + addPreset.toString());
                // The Item points at the local snapshot filePath rather than the uploaded copy,
                // and takes uniqueId from the server response.
                IoTPresetPointGridView.Item item = new IoTPresetPointGridView.Item(filePath, presetName, addPreset.preset.uniqueId, bucketName);
                addPresetToDevice(jwTencentThingID, item, addPresetListener);
            }
        });
    }

    public void getPresetList(final String jwTencentThingId, final GetPresetListListener getPresetListListener) {
        Contact contact = FList.getInstance().isContact(jwTencentThingId);

        // Unknown ids and contacts whose addType is not 1 return before any request, and the
        // listener is never called.
        if (contact == null || contact.getAddType() != 1) {
            return;
        }

        LogUtils.d(TAG, "get presetList");
        IoTVideoHttpSend.getInstance().getPresetList(jwTencentThingId, new SubscriberListener<PresetList>() {

            @Override
            public void onError(String msg, Throwable e) {
                // Errors are only logged; getPresetListListener gets no failure call.
                LogUtils.d(TAG, "get presetList failed:" + e.toString());
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "get presetList onStart");
            }

            @Override
            public void onNext(PresetList presetList) {
                LogUtils.d(TAG, "get presetList success" + presetList.toString());
                // The listener gets the list before any image is downloaded, so image files can
                // appear on disk after the caller has already shown the list.
                getPresetListListener.onSuccess(presetList.presetList);

                // Images are cached under the picture path, then mThreeNum, the device id and
                // "presetPoint"; mkdirs creates the folder if missing.
                String filePath = StorageManager.getPicPath() + File.separator + NpcCommon.mThreeNum + File.separator + jwTencentThingId + File.separator + "presetPoint";
                new File(filePath).mkdirs();
                for (PresetList.Preset preset : presetList.presetList) {
                    String imgPath = preset.imgPath;
                    String bucketName = preset.bucketName;
                    //从预设点的cos地址中分离出文件名
                    String[] split = imgPath.split("/");
                    // The last path segment is the file name: "a/b/p1.jpg" gives "p1.jpg"; an
                    // imgPath without "/" is used whole.
                    String fileName = split[split.length - 1];

                    String realFilePath = filePath + File.separator + fileName;
                    // Files already on disk are kept, so only names not yet present are
                    // downloaded.
                    if (!new File(realFilePath).exists()) {
                        //获取下载密钥
                        if (CosCredentialUtils.getInstance().isCredentialExpire(jwTencentThingId)) {
                            // An expired credential is renewed first; otherwise the cached one is
                            // used directly.
                            getDownLoadCredential(jwTencentThingId, bucketName, imgPath, filePath, fileName);
                        } else {
                            downloadPicture(jwTencentThingId, bucketName, imgPath, filePath, fileName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Renews the credential, then downloads; a failed renewal skips this image without any report.
     */
    private void getDownLoadCredential(String jwTencentThingId, String bucketName, String imgPath, String filePath, String fileName) {
        CosServiceUtils.getInstance().getCosCredential(jwTencentThingId, 1, new CosServiceUtils.OnHttpCredentialListener() {
            @Override
            public void onSuccess() {
                downloadPicture(jwTencentThingId, bucketName, imgPath, filePath, fileName);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Results are ignored; a failed download leaves the file missing, so the next getPresetList
     * call tries it again.
     */
    private void downloadPicture(String jwTencentThingId, String bucketName, String imgPath, String filePath, String fileName) {
        CosServiceUtils.getInstance().downloadPicture(jwTencentThingId, bucketName, imgPath, filePath, fileName, new CosServiceUtils.OnCosServerListener() {
            @Override
            public void onSuccess(int code) {

            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * Deletes the selected presets on the server in one request; on success it removes their local
     * images, tells the device to drop the same ids and notifies the listener. A null or empty
     * selection returns with no callback.
     */
    public void deletePreset(final String jwTencentThingId, final List<IoTPresetPointGridView.Item> selectedList, final DeletePresetListener deletePresetListener) {
        if (selectedList == null || selectedList.isEmpty())
            return;
        // uniqueIds keeps selection order, e.g. items with ids 5 and 9 give {5, 9}, and the same
        // array is reused for the device delete.
        final int[] uniqueIds = new int[selectedList.size()];
        for (int i = 0; i < selectedList.size(); i++) {
            uniqueIds[i] = selectedList.get(i).uniqueId;
        }

        IoTVideoHttpSend.getInstance().deletePreset(uniqueIds, jwTencentThingId, new SubscriberListener<HttpResult>() {


            @Override
            public void onError(String msg, Throwable e) {
                if (deletePresetListener != null)
                    deletePresetListener.deleteFailed();
            }

            @Override
            public void onStart() {
                if (deletePresetListener != null)
                    deletePresetListener.deleteStart();
            }

            @Override
            public void onNext(HttpResult result) {
                //同步删除图片
                for (IoTPresetPointGridView.Item item : selectedList) {
                    // Missing files are skipped and the result of delete is ignored.
                    File file = new File(item.snapPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                //删除设备的预设点
                deleteDevicePreset(jwTencentThingId, uniqueIds);

                // Success is reported as soon as the server delete is done; the device delete
                // result is not awaited.
                if (deletePresetListener != null)
                    deletePresetListener.deleteSuccess(selectedList);
            }
        });
    }

    /**
     * Renames one preset on the server; the three empty strings take the region, bucket and
     * file-name slots that resetPresetPic fills to change the image.
     */
    public void modifyPresetName(final String jwTencentThingId, final int uniqueId, final String presetName, final ModifyPresetListener modifyPresetListener) {
        int[] uniqueIds = new int[]{uniqueId};
        IoTVideoHttpSend.getInstance().modifyPresetName(uniqueIds, presetName, jwTencentThingId, "", "", "", new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable e) {
                if (modifyPresetListener != null)
                    modifyPresetListener.modifyFailed();
            }

            @Override
            public void onStart() {
                if (modifyPresetListener != null)
                    modifyPresetListener.modifyStart();
            }

            @Override
            public void onNext(HttpResult result) {
                if (modifyPresetListener != null)
                    modifyPresetListener.modifySuccess(uniqueId, presetName);
            }
        });
    }

    /**
     * Sends the move command straight to the device with no server call; the result is ignored and
     * the caller gets no callback.
     */
    public void shakeToPreset(final String jwTencentThingId, int uniqueId) {
        int[] uniqueIds = new int[]{uniqueId};
        // 2: 转到预置点
        IotDevicePenetrateUtils.getInstance().preset(jwTencentThingId, 2, uniqueIds, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateError(int errCode) {

            }

            @Override
            public void onPenetrateSuccess(String data) {

            }
        });
    }

    /**
     * Sends the same modify request as modifyPresetName, but with the cached credential's region
     * and bucket and the uploaded fileName in place of the empty strings.
     */
    private void resetPresetPic(final String jwTencentThingId, final int uniqueId, String presetName, final String filePath, final String fileName,
                                final OnResetPresetListener onResetPresetListener) {
        int[] uniqueIds = new int[]{uniqueId};
        CosCredential.Credential credential = CosCredentialUtils.getInstance().getCredential(jwTencentThingId);
        IoTVideoHttpSend.getInstance().modifyPresetName(uniqueIds, presetName, jwTencentThingId,
                credential.region, credential.bucketName, fileName, new SubscriberListener<HttpResult>() {

                    @Override
                    public void onError(String msg, Throwable e) {
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // The listener gets the local filePath and fileName that were uploaded;
                        // the error branch calls nothing.
                        if (onResetPresetListener != null) {
                            onResetPresetListener.resetPreset(uniqueId, filePath, fileName);
                        }
                    }
                });
    }

    /**
     * Asks the device to store the new preset under the server's uniqueId; on success the item
     * goes to the caller.
     */
    private void addPresetToDevice(final String jwTencentThingId, final IoTPresetPointGridView.Item item, final AddPresetListener addPresetListener) {
        int[] uniqueIds = new int[]{item.uniqueId};

        // 1: 新增预置点
        IotDevicePenetrateUtils.getInstance().preset(jwTencentThingId, 1, uniqueIds, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {

            @Override
            public void onPenetrateSuccess(String data) {
                addPresetListener.addSuccess(item);
            }

            @Override
            public void onPenetrateError(int errCode) {
                // Rolls back the server record with deletePreset, whose success path also deletes
                // the item's snapshot file and sends a device delete for the id; that rollback's
                // callbacks are empty.
                addPresetListener.addFailed();
                List<IoTPresetPointGridView.Item> selectedList = new ArrayList<>();
                selectedList.add(item);
                deletePreset(jwTencentThingId, selectedList, new DeletePresetListener() {
                    @Override
                    public void deleteSuccess(List<IoTPresetPointGridView.Item> selectedList) {

                    }

                    @Override
                    public void deleteFailed() {

                    }

                    @Override
                    public void deleteStart() {

                    }
                });
            }
        });
    }

    /**
     * Tells the device to remove the given ids; the outcome is ignored.
     */
    private void deleteDevicePreset(String jwTencentThingId, int[] uniqueIds) {
        // 0: 删除预置点
        IotDevicePenetrateUtils.getInstance().preset(jwTencentThingId, 0, uniqueIds, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {

            @Override
            public void onPenetrateSuccess(String data) {

            }

            @Override
            public void onPenetrateError(int errCode) {

            }
        });
    }

    /**
     * addFailed covers credential, upload, server and device failures in add mode, and credential
     * and upload failures in reset mode.
     */
    public interface AddPresetListener {
        void addSuccess(IoTPresetPointGridView.Item item);

        void addFailed();
    }

    public interface ModifyPresetListener {
        void modifyStart();

        void modifySuccess(int uniqueId, String name);

        void modifyFailed();
    }

    public interface DeletePresetListener {
        void deleteStart();

        /**
         * Receives the same list that was passed to deletePreset.
         */
        void deleteSuccess(List<IoTPresetPointGridView.Item> selectedList);

        void deleteFailed();
    }

    public interface GetPresetListListener {
        void onSuccess(List<PresetList.Preset> presetList);
    }

    public interface OnResetPresetListener {
        /**
         * Receives the preset id and the local picture path and file name that were uploaded.
         */
        void resetPreset(int uniqueId, String picPath, String picName);
    }
}
