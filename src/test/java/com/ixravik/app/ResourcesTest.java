/*
 * Walks every nested type in R and every id field inside it. For each one it checks that the
 * resource table maps the id back to the same qualified name and that the resource loads the way
 * its type needs. Each name=id pair is hashed into a running sum that is compared with a fixed
 * total, so adding, removing, renaming or renumbering an id fails the test. A resource type with
 * no case of its own fails outright.
 */
package com.ixravik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test
  public void everyIdInRNamesItsResourceAndLoads() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    int fingerprint = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        // Resource names for styles use dots while R field names use underscores, so the field
        // Theme_App_SplashScreen is checked as Theme.App.SplashScreen.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        String resourceName = "com.ixravik.app:" + type.getSimpleName() + "/" + name;
        assertEquals(resourceName, resources.getResourceName(id));
        // int addition may wrap, which is harmless because only the final sum is compared, and the
        // sum does not depend on the order in which fields are visited.
        fingerprint += (resourceName + "=" + id).hashCode();
        switch (type.getSimpleName()) {
          case "color" -> resources.getColor(id, null);
          case "string" -> assertFalse(resources.getString(id).isEmpty());
          case "integer" -> resources.getInteger(id);
          case "drawable", "mipmap" -> assertNotNull(resources.getDrawable(id, null));
          case "raw" -> {
            try (InputStream in = resources.openRawResource(id)) {
              in.readAllBytes();
            }
          }
          case "style" -> {
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id, true);
            // Every style must supply colorPrimary, either itself or through a parent.
            assertTrue(theme.resolveAttribute(android.R.attr.colorPrimary, new TypedValue(), true));
          }
          // The parser is closed at once to release it; only its opening is being tested.
          case "xml" -> resources.getXml(id).close();
          default -> fail("unknown resource type " + type.getSimpleName());
        }
      }
    }
    // R's ids are the contract: an id changed in R.java changes this sum of its 72 name=id pairs.
    assertEquals(851659730, fingerprint);
  }
}
