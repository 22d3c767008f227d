/*
 * Loads models into the main activity through its model list, open-file browser, gallery pick and
 * typed-path dialog, then checks the scene SceneManager ends up holding and what the renderer
 * sends to a StubGL. Each pick opens the list from the 3D button, clicks a catalog row, waits for
 * the activity's OpenThread to finish and then runs the main looper so results posted back are
 * applied. Helpers read private fields by reflection to find the single shown scene and its
 * meshes, and pair recorded glBindTexture and glTexImage2D calls to find the size each texture was
 * uploaded at. Test files are written into the activity's image directory before the dialogs list
 * it.
 */
package com.selnerix.droidevo3d.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerix.droidevo3d.ModelCatalog;
import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.Mesh;
import com.selnerix.droidevo3d.geometry.Scene;
import com.selnerix.droidevo3d.geometry.SceneManager;
import com.selnerix.droidevo3d.geometry.TextureLoader;
import com.selnerix.droidevo3d.stubs.HostRunner;
import com.selnerix.droidevo3d.stubs.StubGL;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
public class ModelsTest {

    DroidEvoMain main;

    @Before
    public void start() {
        // Scenes are cleared and external storage reported as mounted before the activity starts,
        // so the file tests can use the image directory and every test begins with no model.
        SceneManager.instance.clearScenes();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(DroidEvoMain.class).setup().get();
        // Three seconds of main-looper time lets startup work posted to the looper run before the
        // test acts.
        idle(3000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Maps a row's text resource to its position in ModelCatalog.items, which the list's positions
     * follow; an unknown id fails the test instead of clicking a wrong row.
     */
    static int indexOf(int textResId) {
        for (int i = 0; i < ModelCatalog.items.length; i++) {
            if (ModelCatalog.items[i].textResId == textResId) return i;
        }
        throw new AssertionError("no catalog entry " + textResId);
    }

    ListView openModelList() {
        return openModelList(main);
    }

    static ListView openModelList(DroidEvoMain main) {
        main.findViewById(R.id.button_3d1).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The 3D button must show a SelectDialog; its ListView is what the tests click.
        assertTrue(list instanceof SelectDialog);
        return (ListView) list.findViewById(R.id.openlistview);
    }

    void pick(int textResId) throws InterruptedException {
        pick(main, textResId);
    }

    /** Picks the entry in the model list and waits until its OpenThread has finished. */
    static void pick(DroidEvoMain main, int textResId) throws InterruptedException {
        ListView list = openModelList(main);
        int index = indexOf(textResId);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        OpenThread loading = main.loadingThread;
        // Entries that start no OpenThread leave loadingThread null, so the join is skipped; the
        // 20 second join bounds how long a stuck load can hang the test.
        if (loading != null) loading.join(20000);
        // Results from the loading thread are posted to the main looper, so it runs again after
        // the join.
        idle(3000);
    }

    static Scene shownScene() {
        List<?> scenes = ReflectionHelpers.getField(SceneManager.instance, "scenes");
        // Exactly one scene is expected after any load; a second scene added by a repeated pick
        // fails here.
        assertEquals(1, scenes.size());
        return (Scene) scenes.get(0);
    }

    @Test
    public void theModelListShowsTheCatalogAndAPickLoadsItsModel() throws Exception {
        ListView list = openModelList();
        assertEquals(ModelCatalog.items.length, list.getAdapter().getCount());
        int dog = indexOf(R.string.opencartoondog);
        android.view.View row = list.getAdapter().getView(dog, null, list);
        // The row's text comes from the catalog's string, "Cartoon Dog" for this entry, and every
        // row has an icon.
        assertEquals("Cartoon Dog", ((TextView) row.findViewById(R.id.textLine)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.iconLine)).getDrawable() != null);

        list.performItemClick(row, dog, dog);
        // A pick shows a progress dialog while loading; after the load it must be dismissed and
        // the render view running.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.loadingThread.join(20000);
        idle(3000);

        Scene first = shownScene();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.renderView.paused);

        // Picking the same model again, from the list or through loadModel, keeps the same Scene
        // instance instead of loading a new one.
        pick(R.string.opencartoondog);
        assertSame(first, shownScene());
        assertTrue(ModelCatalog.loadModel(main, dog));
        assertSame(first, shownScene());
    }

    static List<Mesh> meshes(Scene scene) {
        return ReflectionHelpers.getField(scene, "parts");
    }

    @Test
    public void theGeneratedEntriesAreDrawnTwoSidedAndTheOthersAreNot() throws Exception {
        pick(R.string.open2dhorns);
        // horns is a single mesh textured with horns.png and turns on two-sided drawing; bolts
        // turns it off again, so the flag follows each pick.
        assertEquals("horns.png", meshes(shownScene()).get(0).material.textureName);
        assertTrue(SceneManager.instance.twoSided);

        pick(R.string.openbolts);
        assertFalse(SceneManager.instance.twoSided);

        pick(R.string.openbeachball);
        // beachball has more than one mesh, its first without a texture, and is drawn two-sided as
        // well.
        assertTrue(meshes(shownScene()).size() > 1);
        assertFalse(meshes(shownScene()).get(0).material.hasTexture());
        assertTrue(SceneManager.instance.twoSided);
    }

    OpenFileDialog openFileDialog() {
        ListView list = openModelList();
        int index = indexOf(R.string.openfile);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        return (OpenFileDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> rows(OpenFileDialog dialog) {
        ListView list = (ListView) dialog.findViewById(R.id.listOpenFileDialog);
        List<String> rows = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a map; its "key" entry is the label shown, such as "../" or a
            // file name.
            rows.add(String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("key")));
        }
        return rows;
    }

    static void click(OpenFileDialog dialog, String row) {
        ListView list = (ListView) dialog.findViewById(R.id.listOpenFileDialog);
        // Finds the row by its label; a label not in the list gives position -1.
        int position = rows(dialog).indexOf(row);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void openFileBrowsesImageFolderAndLoadsAnObjWithItsMtlAndPng() throws Exception {
        File images = new File(DroidEvoMain.getImageDirectory());
        new File(images, "models").mkdir();
        write(new File(images, "models/box.obj"), "mtllib box.mtl\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
                + "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nusemtl skin\nf 1/1 2/2 3/3 4/4\n");
        write(new File(images, "models/box.mtl"), "newmtl skin\nKd 1 1 1\nmap_Kd box.png\n");
        android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(new File(images, "models/box.png")));
        write(new File(images, "notes.txt"), "not a model");
        // 1,000,001 bytes, one past a million, for a file with the model extension; the listings
        // below leave it and notes.txt out.
        byte[] big = new byte[1000001];
        java.nio.file.Files.write(new File(images, "huge.obj").toPath(), big);

        OpenFileDialog dialog = openFileDialog();
        assertEquals(images.getPath() + "/", ((TextView) dialog.findViewById(R.id.currentpath)).getText().toString());
        // The dialog opens in the image directory with "../" first, then the folder, then the .obj
        // files; huge.obj and notes.txt are not listed, and inside models only box.obj is, not its
        // .mtl or .png.
        assertEquals(java.util.Arrays.asList("../", "models", "example.obj"), rows(dialog));
        click(dialog, "models");
        assertEquals(java.util.Arrays.asList("../", "box.obj"), rows(dialog));
        click(dialog, "../");
        assertEquals(java.util.Arrays.asList("../", "models", "example.obj"), rows(dialog));
        click(dialog, "models");

        // Picking a file closes the dialog and starts the loading thread.
        click(dialog, "box.obj");
        assertFalse(dialog.isShowing());
        main.loadingThread.join(20000);
        idle(3000);
        Mesh box = meshes(shownScene()).get(0);
        assertEquals("box.png", box.material.textureName);
        // The texture named in box.mtl is found next to box.obj in the models folder, not in the
        // image directory itself.
        assertEquals(new File(images, "models/box.png").getPath(), TextureLoader.texturePaths[0]);
    }

    @Test
    public void openFileRefusesMissingFilesAndOtherExtensions() throws Exception {
        // One path names a file that doesn't exist, the other a file with the wrong extension;
        // both must end in a toast naming the path and leave no scene.
        for (String path : new String[] {DroidEvoMain.getImageDirectory() + "gone.obj", DroidEvoMain.getImageDirectory() + "notes.txt"}) {
            // notes.txt is written before each attempt so the second path exists and is refused
            // for its extension only.
            write(new File(DroidEvoMain.getImageDirectory(), "notes.txt"), "not a model");
            main.openModelFile(path);
            main.loadingThread.join(20000);
            idle(3000);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(path));
            assertEquals(0, SceneManager.instance.sceneCount());
        }
    }

    @Test
    public void theGuideLinkOpensItsWebPage() {
        OpenFileDialog dialog = openFileDialog();
        dialog.findViewById(R.id.objfastguide).performClick();
        // The guide link starts a view intent for a web address.
        android.content.Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().toString().startsWith("http"));
    }

    static void write(File file, String text) throws java.io.IOException {
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Calls the view's renderer as the GL thread would, through the GLWrapperGL of SurfaceWrapper. */
    StubGL drawOnScreen() {
        // drawOnScreen runs created, changed at 800x480 and one frame on the same wrapped GL, so
        // one StubGL holds every call of a whole first frame.
        StubGL stub = new StubGL();
        javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) new SurfaceWrapper(main.renderView).wrap(StubGL.of(stub));
        main.renderView.renderer.onSurfaceCreated(gl, null);
        main.renderView.renderer.onSurfaceChanged(gl, 800, 480);
        main.renderView.renderer.onDrawFrame(gl);
        return stub;
    }

    /** The width and height of the image uploaded under the texture name. */
    static int[] uploadedSize(StubGL stub, String name) {
        // The texture's GL name is the index TextureLoader gives that file name.
        int index = TextureLoader.load(name).index;
        List<Object[]> binds = stub.callsTo("glBindTexture");
        List<Object[]> images = stub.callsTo("glTexImage2D");
        for (int i = 0; i < images.size(); i++) {
            // The i-th upload is taken to follow the i-th bind; glTexImage2D arguments 3 and 4 are
            // width and height, so the pair found is returned.
            if ((Integer) binds.get(i)[1] == index) return new int[] {(Integer) images.get(i)[3], (Integer) images.get(i)[4]};
        }
        throw new AssertionError(name + " was not uploaded");
    }

    static File image(String name, int width, int height) throws java.io.IOException {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        File file = new File(DroidEvoMain.getImageDirectory(), name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        // Saved as a JPEG at the given size so upload sizes can be told apart by width.
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void theOnScreenRendererUploadsTexturesReadsBackTheProjectionAndDrawsEachMesh() throws Exception {
        pick(R.string.open2dhorns);
        // Fog is on only for this frame and turned off again straight after, so the frame must
        // enable GL_FOG.
        SceneManager.instance.fog.setEnabled(true);
        StubGL stub = drawOnScreen();
        SceneManager.instance.fog.setEnabled(false);

        assertEquals(128, uploadedSize(stub, "horns.png")[0]);
        assertEquals(128, uploadedSize(stub, "plaster.png")[0]);
        assertEquals(128, uploadedSize(stub, "image.jpg")[0]);
        float[] projection = main.renderView.renderer.projectionMatrix;
        // For a 45 degree vertical field of view the projection holds 1/tan(22.5°) at [5] and that
        // value divided by the aspect 800/480 at [0].
        float focal = (float) (1 / Math.tan(Math.toRadians(22.5)));
        assertEquals(focal / (800f / 480f), projection[0], 1e-4);
        assertEquals(focal, projection[5], 1e-4);

        // Four glLightfv calls, one draw of six indices for the horns mesh, and horns.png bound
        // last before drawing.
        assertEquals(4, stub.callsTo("glLightfv").size());
        assertTrue(stub.callsTo("glEnable").stream().anyMatch(c -> (Integer) c[0] == javax.microedition.khronos.opengles.GL10.GL_FOG));
        List<Object[]> draws = stub.callsTo("glDrawElements");
        assertEquals(1, draws.size());
        assertEquals(6, draws.get(0)[1]);
        List<Object[]> binds = stub.callsTo("glBindTexture");
        assertEquals(TextureLoader.load("horns.png").index, binds.get(binds.size() - 1)[1]);

        GLWrapperGL fixed = new GLWrapperGL(StubGL.of(new StubGL()));
        GLWrapperGL floating = new GLWrapperGL(StubGL.of(new StubGL()));
        // Fixed-point arguments are 16.16, so 90 << 16 is 90 degrees and 1 << 16 is 1.0; the
        // rotation they build must match the float call's matrix.
        fixed.glRotatex(90 << 16, 0, 0, 1 << 16);
        floating.glRotatef(90, 0, 0, 1);
        float[] fromFixed = new float[16];
        float[] fromFloat = new float[16];
        fixed.loadMatrix(fromFixed);
        floating.loadMatrix(fromFloat);
        org.junit.Assert.assertArrayEquals(fromFloat, fromFixed, 1e-5f);
    }

    @Test
    public void aGalleryPickLoadsAQuadTexturedWithThatImage() throws Exception {
        final File picked = image("picked.jpg", 64, 32);
        // Registered under MediaStore's authority, the provider answers every query with a one-row
        // cursor holding the picked file's path, so a content URI resolves to that file.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return null;
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor row = new android.database.MatrixCursor(projection);
                row.addRow(new Object[] {picked.getPath()});
                return row;
            }
        });
        File second = image("second.jpg", 32, 16);
        // The first result is a content URI resolved through the provider above, the second a file
        // URI whose path is used as it is.
        android.net.Uri[] results = {android.net.Uri.parse("content://media/external/images/media/7"), android.net.Uri.fromFile(second)};
        for (int i = 0; i < results.length; i++) {
            android.net.Uri result = results[i];
            ListView list = openModelList();
            int index = indexOf(R.string.open2dgallery);
            list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
            // The gallery entry starts a pick activity for a result with request code 999, and the
            // result is fed back as if the user had chosen.
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(999, pick.requestCode);

            shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(result));
            main.loadingThread.join(20000);
            idle(3000);
            assertEquals((i == 0 ? picked : second).getPath(), TextureLoader.imagePath);
            assertEquals("image.jpg", meshes(shownScene()).get(0).material.textureName);
            // The uploaded width follows the chosen image: 64 for picked.jpg, 32 for second.jpg.
            assertEquals(i == 0 ? 64 : 32, uploadedSize(drawOnScreen(), "image.jpg")[0]);
        }
    }

    @Test
    public void comicsTakesATypedImagePathAndNoClosesTheDialog() throws Exception {
        // The first two entries write the same file at the same size; the third is a smaller image
        // so a second load shows a new upload.
        File[] typed = {image("typed.jpg", 32, 16), image("typed.jpg", 32, 16), image("other.jpg", 16, 8)};
        for (int step = 0; step < typed.length; step++) {
            // Step 0 presses No, the later steps Yes.
            boolean yes = step > 0;
            ListView list = openModelList();
            int index = indexOf(R.string.open2dcomics);
            list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(input instanceof InputDialog);
            ((TextView) input.findViewById(R.id.inputeditText)).setText("  " + typed[step].getPath() + " ");
            input.findViewById(yes ? R.id.inputbuttonyesdialog : R.id.inputbuttonnodialog).performClick();
            assertFalse(input.isShowing());
            if (!yes) {
                // No must close the dialog without starting a load.
                assertEquals(null, main.loadingThread);
                continue;
            }
            main.loadingThread.join(20000);
            idle(3000);
            assertEquals(typed[step].getPath(), TextureLoader.pendingPath);
            assertEquals("image.jpg", meshes(shownScene()).get(0).material.textureName);
            // Width 32 for typed.jpg at step 1 and 16 for other.jpg at step 2 show the later image
            // replaced the texture.
            assertEquals(step == 1 ? 32 : 16, uploadedSize(drawOnScreen(), "image.jpg")[0]);
        }
    }
}
