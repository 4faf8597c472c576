/*
 * Scans codes with the camera, hands the decoded text to the presenter and shows the validation
 * result as a ticket or error dialog. On create it wires the presenter and model, then checks
 * permissions. The camera source is created once they are granted, started in onResume, stopped in
 * onPause and released in onDestroy. After a successful read the camera is released and a progress
 * layout is shown until the presenter calls one of the dialog methods. Accepting either dialog
 * finishes the activity.
 */
package com.selvelin.partner.readcodes;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.partner.R;
import com.selvelin.partner.listeners.ReaderCodeListener;
import com.selvelin.partner.readcodes.barcodescanning.BarcodeScanningProcessor;
import com.selvelin.partner.widgets.camerasource.CameraSource;
import com.selvelin.partner.widgets.camerasource.CameraSourcePreview;
import com.selvelin.partner.widgets.camerasource.GraphicOverlay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadCodeActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ReaderCodeListener, IReadCode.RequiredViewOps {

    private static final int PERMISSION_REQUESTS = 1;

    private static final String TAG = "ReadCodeActivity";
    /**
     * Last decoded text, stored on each successful read; empty until the first one.
     */
    String rawData = "";

    @BindView(R.id.fireFaceOverlay)
    GraphicOverlay fireFaceOverlay;
    @BindView(R.id.firePreview)
    CameraSourcePreview firePreview;
    @BindView(R.id.relativeReader)
    RelativeLayout relativeReader;
    @BindView(R.id.relativeProgress)
    RelativeLayout relativeProgress;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    /**
     * Null until permissions are granted, and set back to null after a successful read or a failed
     * start, so every use checks it first.
     */
    private CameraSource cameraSource = null;
    ReadCodePresenter readCodePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_code);
        ButterKnife.bind(this);
        // The presenter must exist before any scan can reach onReadSuccess, so it is wired before
        // the camera is created.
        setUpMVP();
        // Before Android 6 permissions are granted at install, so the camera is created at once.
        // From Android 6 on, it is created only if every listed permission is held; otherwise the
        // missing ones are requested and the camera is created in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (allPermissionsGranted()) {
                createCameraSource();
            } else {
                getRuntimePermissions();
            }
        } else {
            createCameraSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing while cameraSource is null, for example while permissions are still pending
        // or after a code has already been read.
        startCameraSource();
    }


    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview is stopped; the source is kept so onResume can start it again, and it
        // is released in onDestroy.
        firePreview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "Permission granted!");
        // Rechecks the whole permission list rather than grantResults, so the camera is created
        // only when every required permission is now held.
        if (allPermissionsGranted()) {
            createCameraSource();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReadSuccess(String data) {
        rawData = data;
        firePreview.stop();
        if (cameraSource != null) {
            cameraSource.release();
            // Nulling the field keeps a later onResume or onDestroy from starting or releasing a
            // source that is already released.
            cameraSource = null;
        }
        relativeReader.setVisibility(View.GONE);
        relativeProgress.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        readCodePresenter.validateCode(data);
    }

    @Override
    public void onReadFail() {
        // Scanning is left running, so the user can try again after the toast.
        Toast.makeText(this, getString(R.string.interpretar), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTicketDialog(HashMap<String, Object> data) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ticket);
        if (dialog.getWindow() != null) {
            // Clears the default dialog window background so only the layout's own drawing is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatButton buttonAccept = dialog.findViewById(R.id.buttonAccept);
        TextView textViewDate = dialog.findViewById(R.id.textViewDate);
        TextView textViewEvent = dialog.findViewById(R.id.textViewEvent);
        TextView textViewTicketType = dialog.findViewById(R.id.textViewTicketType);
        if (data.containsKey("date_event")) {
            textViewDate.setText((String) data.get("date_event"));
        }
        if (data.containsKey("event")) {
            textViewEvent.setText((String) data.get("event"));
        }
        if (data.containsKey("ticket_type")) {
            textViewTicketType.setText((String) data.get("ticket_type"));
        }
        buttonAccept.setOnClickListener(view -> {
            relativeReader.setVisibility(View.VISIBLE);
            relativeProgress.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
            dialog.dismiss();
            finish();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showFailDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_read_code);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatButton buttonAccept = dialog.findViewById(R.id.buttonAccept);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        CircleImageView imageViewIcon = dialog.findViewById(R.id.imageViewIcon);
        textViewMessage.setText(message);
        imageViewIcon.setImageResource(R.drawable.ic_error);
        buttonAccept.setOnClickListener(view -> {
            relativeReader.setVisibility(View.VISIBLE);
            relativeProgress.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
            dialog.dismiss();
            finish();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * MVP
     */
    private void setUpMVP() {

        readCodePresenter = new ReadCodePresenter();

        ReadCodeModel readCodeModel = new ReadCodeModel();

        readCodeModel.attachPresenter(this, readCodePresenter);

        readCodePresenter.attachView(this, readCodeModel);
    }

    /**
     * camara
     */
    private void createCameraSource() {
        // Reuses an existing source, so a second call only replaces the frame processor.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, fireFaceOverlay);
        }
        // This activity is passed for both arguments; it implements ReaderCodeListener, whose
        // onReadSuccess and onReadFail handle the scan results.
        cameraSource.setMachineLearningFrameProcessor(new BarcodeScanningProcessor(this, this));
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                // These checks only log; they do not skip the start call below.
                if (firePreview == null) {
                    Log.v(TAG, "resume: Preview is null");
                }
                if (fireFaceOverlay == null) {
                    Log.v(TAG, "resume: graphOverlay is null");
                }
                firePreview.start(cameraSource, fireFaceOverlay);
            } catch (IOException e) {
                // If the preview cannot start, the source is dropped so later resumes do not retry
                // it. It is rebuilt only through createCameraSource, which runs in onCreate or
                // after a permission result.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * The list depends on the API level. Below 23 it holds storage and camera (2 entries). From 23
     * the battery optimisation permission is added (3 entries), and from 28 the foreground service
     * permission as well (4 entries).
     */
    private String[] getRequiredPermissions() {

        List<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.FOREGROUND_SERVICE);
        }
        permissions.add(Manifest.permission.CAMERA);

        return permissions.toArray(new String[permissions.size()]);
    }

    private boolean allPermissionsGranted() {
        // Returns false at the first missing permission; an empty list would count as all granted.
        for (String permission : getRequiredPermissions()) {
            if (!isPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission granted: " + permission);
            return true;
        }
        Log.i(TAG, "Permission NOT granted: " + permission);
        return false;
    }

    /**
     * Requests only the missing permissions, in one call with code PERMISSION_REQUESTS. If none
     * are missing, nothing is requested and onRequestPermissionsResult is not called.
     */
    private void getRuntimePermissions() {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (!isPermissionGranted(this, permission)) {
                allNeededPermissions.add(permission);
            }
        }
        if (!allNeededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this, allNeededPermissions.toArray(new String[0]), PERMISSION_REQUESTS);
        }
    }


}
