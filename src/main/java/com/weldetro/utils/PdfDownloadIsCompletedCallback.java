/*
 * One-method listener whose implementers react when a PDF download completes.
 */
package com.weldetro.utils;

public interface PdfDownloadIsCompletedCallback {

    void onPdfDownloadIsCompleted();
}
