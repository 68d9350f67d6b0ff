/*
 * Screen that lists PDFs, lets the user check some and returns them to the caller. onCreate sets
 * up the bars and the list, reads the count and size limits from the launching intent into a
 * PdfSizeLimitFilter bound to the view model, and subscribes to the view model's PDF list. The
 * list is loaded only once both storage permissions are held, either at once or after the
 * permission prompt. Confirm returns the checked PDFs with RESULT_OK under
 * "extra_result_selection"; back just closes.
 */
package com.normerio.raffaele.picker.file.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.picker.filter.PdfSizeLimitFilter;

import pdflist.PdfListAdapter;

import permission2.PermissionHelper;
import permission2.PermissionResult;

import resources.DrawableIds;
import resources.ItemIds;
import resources.MenuIds;

import service.ServiceLocator;

import app.state.LoadState;

import statusbarapi.ImmersionBarService;

import toast.ToastService;

import app.pdfpicker.PdfPickerViewModel;

public class PdfPickerActivity extends AppCompatActivity {

    public PdfListAdapter adapter;
    public PdfPickerViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBarService immersionBarService = ServiceLocator.get(ImmersionBarService.class);
        immersionBarService.immersiveStatusBar(this, true);
        immersionBarService.setStatusBarMode(this, true, false);
        immersionBarService.setNavigatorBarMode(this, true, false);
        setContentView(ItemIds.activityPdfPicker);
        // The view model must exist before the filter, which is built around it.
        viewModel = new ViewModelProvider(this).get(PdfPickerViewModel.class);
        RecyclerView pdfRecyclerView = findViewById(DrawableIds.pdfRecyclerView);
        // Removing the item animator makes adapter updates redraw rows with no change animation.
        pdfRecyclerView.setItemAnimator(null);
        findViewById(DrawableIds.backButton).setOnClickListener(this::onBackClick);
        findViewById(DrawableIds.confirmButton).setOnClickListener(this::onConfirmClick);
        // With no intent the filter stays null and the adapter is given null.
        PdfSizeLimitFilter filter = null;
        if (getIntent() != null) {
            // Missing extras fall back to at most 1 PDF and a size limit of 100.
            int maxCount = getIntent().getIntExtra("maxSelectCount", 1);
            int maxSize = getIntent().getIntExtra("maxSelectSize", 100);
            filter = new PdfSizeLimitFilter(viewModel, maxCount, maxSize);
        }
        adapter = new PdfListAdapter(filter);
        pdfRecyclerView.setAdapter(adapter);
        pdfRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Each new list from the view model replaces the adapter's items; the observer follows
        // this activity's lifecycle.
        viewModel.pdfList.observe(this, pdfBeans -> {
            updateItems(pdfBeans);
        });
        viewModel.loadState.observe(this, loadState -> {
            onStateChanged(loadState);
        });
        checkStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper deliver the outcome to the callback passed in
        // checkStoragePermission.
        ServiceLocator.get(PermissionHelper.class).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public final void checkStoragePermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionHelper permission = ServiceLocator.get(PermissionHelper.class);
        // Both read and write storage must already be granted to load at once; otherwise loading
        // waits for onPermissionResult.
        if (permission.hasSelfPermission(permissions)) {
            viewModel.loadPdfList();
        } else {
            permission.requestPermission(this, permissions.toArray(new String[0]), this::onPermissionResult);
        }
    }

    private void onConfirmClick(View v) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_result_selection", viewModel.getCheckedPdfs());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * No result is set, so the caller receives Android's default RESULT_CANCELED.
     */
    private void onBackClick(View v) {
        finish();
    }

    private void onPermissionResult(PermissionResult result) {
        // Loads only when the result reports no denied permission; otherwise a toast is shown and
        // the list stays empty.
        if (result.isDeniedEmpty()) {
            viewModel.loadPdfList();
        } else {
            ToastService toastService = ServiceLocator.get(ToastService.class);
            toastService.showWithOptions(getString(MenuIds.permissionDeniedTip));
        }
    }

    private void updateItems(List list) {
        adapter.setItems(list);
    }

    public final void onStateChanged(LoadState loadState) {

    }

}
