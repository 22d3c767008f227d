/*
 * Receives the outcome of a picture save and posts the matching UI work to the activity's
 * uiHandler with a 100 ms delay. Success shows the gallery and share buttons, while both an error
 * and an out-of-memory condition show the errorsave toast.
 */
package com.selnerix.droidevo3d.app;

final class SaveCallback extends ProgressCallback {
    final PictureTakenCallback owner;
    SaveCallback(final PictureTakenCallback caller)
    {
	this.owner = caller;
    }
    @Override
    public final void onComplete() {
	if(this.owner.activity.galleryButton!=null)
	{
	    this.owner.activity.uiHandler.postDelayed(new ShowControlsRunnable(this), 100L);
        }
    }
    @Override
    public final void onError() {
		this.owner.activity.uiHandler.postDelayed(new SaveErrorToastRunnable(this), 100L);
    }

    @Override
    public final void onOutOfMemory() {
	this.owner.activity.uiHandler.postDelayed(new OutOfMemoryToastRunnable(this), 100L);
    }
}
