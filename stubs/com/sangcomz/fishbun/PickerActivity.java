// Stand-in for the image-picker library's screen: a list of the image files under external storage.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    static final String EXTRA_MESSAGE = "com.sangcomz.fishbun.message";
    static final String EXTRA_EMPTY = "com.sangcomz.fishbun.empty";
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_MESSAGE));
        // Walks external storage recursively on the main thread, keeping .jpg, .jpeg and .png
        // names, whereas the library reads images from the media store.
        collect(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(getIntent().getStringExtra(EXTRA_EMPTY));
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // One tap returns a single path straight away, whereas the library lets several images be
        // selected before confirming.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH, paths));
            finish();
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        setContentView(root);
        if (files.isEmpty()) {
            Toast.makeText(this, empty.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(f);
            }
        }
    }
}
