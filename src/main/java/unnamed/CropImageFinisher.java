/*
 * Runnable that closes the CropImageAct it was built with by calling its finish() when run.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.CropImageAct;

public final class CropImageFinisher
    implements Runnable
{

    public CropImageFinisher(CropImageAct owner)
    {
        ref = owner;
    }

    @Override
    public final void run()
    {
        ref.finish();
    }

    final CropImageAct ref;
}
