/*
 * Checks that ids held in ResourceIds point at the right entries of the app's resources. It covers
 * the app name string, a drawable by its full name and as a loadable drawable, and a dimension
 * equal in value to the one under res.R.
 */
package app.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsResolveInTheAppResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("影院通", resources.getString(ResourceIds.StringIds.app_name));
        assertEquals("com.jalladex.custom:drawable/home_ad_image", resources.getResourceName(ResourceIds.DrawableIds.home_ad_image));
        assertNotNull(resources.getDrawable(ResourceIds.DrawableIds.home_ad_image));
        // The two dimensions are compared by their resolved pixel size rather than by id.
        assertEquals(resources.getDimensionPixelSize(ResourceIds.DimenIds.navbar_size), resources.getDimensionPixelSize(res.R.dimen.navbar_size));
    }
}
