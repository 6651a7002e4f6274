package com.exam.train.activity.othernew;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the complaint, tip-off, job, salary, evaluation, law and personal-info tests: the
 * home screen's tabs, list rows, and a phone album (MediaStore) that holds real small pictures, as
 * the photo picker reads it on a phone.
 */
public abstract class AreaTestBase extends AppTestBase {

    /** Clicks a bottom tab of the home screen (0..2) and returns that tab's fragment view. */
    protected static View tab(Activity home, int index) {
        click(home, new int[]{R.id.rb_01, R.id.rb_02, R.id.rb_03}[index]);
        MainActivityNew main = (MainActivityNew) home;
        return (index == 0 ? main.mHomeFragment01New : index == 1 ? main.mHomeFragment02New : main.mHomeFragment03New).getView();
    }

    /** Clicks a view of a fragment and returns the activity that the home screen started. */
    protected static Activity open(Activity home, View tab, int id) throws Exception {
        tab.findViewById(id).performClick();
        return waitForNext(home);
    }

    /**
     * Like waitUntil, but the main looper's clock also moves on, so delayed posts (the lists start
     * their refresh 700 ms after they open) run as they would on a phone.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        idle();
    }

    /** Clicks a view of a home tab once the tab's data has given it its click listener, and returns the screen it opens. */
    protected static Activity openWhenReady(Activity home, View tab, int id) throws Exception {
        final View view = tab.findViewById(id);
        waitFor(() -> view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE);
        view.performClick();
        return waitForNext(home);
    }

    /** Waits until a list shows at least {@code n} rows. */
    protected static AdapterView<?> waitForRows(Activity screen, int listId, final int n) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n && list.getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    /** The row view of a list as its adapter makes it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row (its own click listener, as the app's adapters set it) and returns the screen it opens. */
    protected static Activity openRow(Activity screen, AdapterView<?> list, int position) throws Exception {
        row(list, position).performClick();
        return waitForNext(screen);
    }

    /** The started activity's controller, so the test can pause and resume it like the system. */
    protected static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * On an add screen: taps the add-photo cell, picks "相册", ticks the album's pictures at the
     * given positions and taps "完成"; the add screen then comes back to the front.
     */
    protected static void pickPhotos(ActivityController<? extends Activity> addScreen, int... positions) throws Exception {
        Activity add = addScreen.get();
        GridView grid = (GridView) add.findViewById(R.id.gv_imgs);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        clickInDialog(R.id.btn_gallary);
        Activity album = nextController(add).get();
        GridView photos = (GridView) find(album.getWindow().getDecorView(), GridView.class);
        for (int p : positions) {
            photos.performItemClick(null, p, 0);
        }
        findText(album.getWindow().getDecorView(), "完成").performClick();
        addScreen.pause().resume();
    }

    /** The first view of a type in a tree. */
    protected static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible text view in a tree whose text starts with {@code prefix}. */
    protected static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts {@code n} small pictures (solid colours, real PNG files) into the phone's image store. */
    protected static void albumWithPictures(int n) throws Exception {
        Album.files.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB(i / (float) n, 0.6f, 0.9f)));
            g.fillRect(0, 0, 40, 30);
            File f = new File(dir, "photo" + i + ".png");
            ImageIO.write(img, "png", f);
            Album.files.add(f);
            // The picker reads each picture through the content resolver (a file descriptor of the
            // provider's can't be closed on this JVM, so the resolver hands the file's stream).
            final File file = f;
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), new Supplier<InputStream>() {
                        public InputStream get() {
                            try {
                                return new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    /** The phone's image store, as MediaStore's provider answers the picker's query: ids and paths. */
    public static class Album extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < files.size(); i++) {
                c.addRow(new Object[]{i + 1L, files.get(i).getPath()});
            }
            return c;
        }


        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
