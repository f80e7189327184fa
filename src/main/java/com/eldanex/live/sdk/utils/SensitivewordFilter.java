/*
 * Words are gathered into a set from a file path and from an asset, one trimmed line per word.
 * init() turns them into a character tree of nested maps, with the END key marking a word's last
 * character. containsSensitiveWord walks the tree from each position of the text. Loading alone
 * does not change the filtering: init() or reload() must run before new words take effect.
 */
package com.eldanex.live.sdk.utils;

import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.SensitiveWordFilter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词过滤: DFA word tree built by init() from the words of a file path and an asset (one word a line).
 */
public class SensitivewordFilter implements SensitiveWordFilter {
	/**
	 * A String key can never equal the Character keys of child nodes, so END never collides with a
	 * letter.
	 */
	private static final String END = "isEnd";
	private static SensitivewordFilter instance = new SensitivewordFilter();

	private String path;
	private String assetName;
	/**
	 * Loads add to the same set, so loading the path and then the asset gives the union. Duplicate
	 * words collapse.
	 */
	private Set<String> words = new HashSet<String>();
	private Map<Object, Object> wordMap = new HashMap<Object, Object>();

	public static SensitivewordFilter getInstance() {
		return instance;
	}

	public void loadWordsFromPath(String path) {
		this.path = path;
		try {
			// A file that cannot be opened or read is only printed. Words already in the set stay.
			readWords(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadWordsFromFile(String assetName) {
		this.assetName = assetName;
		try {
			readWords(BaseApplication.getInstance().getAssets().open(assetName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readWords(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					words.add(line);
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * Builds the word tree from the loaded words.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void init() {
		// The new tree is built aside and assigned at the end, so a concurrent check sees either
		// the old tree or the finished new one.
		Map<Object, Object> root = new HashMap<Object, Object>();
		for (String word : words) {
			Map<Object, Object> node = root;
			for (int i = 0; i < word.length(); i++) {
				Character c = word.charAt(i);
				Map<Object, Object> next = (Map<Object, Object>) node.get(c);
				if (next == null) {
					next = new HashMap<Object, Object>();
					node.put(c, next);
				}
				node = next;
			}
			// Example: the words "ab" and "abc" give a→b{END}→c{END}, sharing the a→b path.
			node.put(END, Boolean.TRUE);
		}
		wordMap = root;
	}

	/**
	 * Reads both word sources again and rebuilds the tree.
	 */
	public synchronized void reload() {
		// A fresh set drops words that are no longer in either source. The stored path and asset
		// name are read again.
		words = new HashSet<String>();
		if (path != null) {
			loadWordsFromPath(path);
		}
		if (assetName != null) {
			loadWordsFromFile(assetName);
		}
		init();
	}

	@SuppressWarnings("unchecked")
	public boolean containsSensitiveWord(String txt) {
		if (txt == null) {
			return false;
		}
		// The root is read once, so a rebuild during the scan does not mix two trees.
		Map<Object, Object> root = wordMap;
		for (int i = 0; i < txt.length(); i++) {
			Map<Object, Object> node = root;
			// Returns on the first word end found. Example with the word "ab" and text "xab": at
			// i=0, 'x' has no child and breaks; at i=1, a then b reaches END, so it returns true.
			for (int j = i; j < txt.length(); j++) {
				node = (Map<Object, Object>) node.get(txt.charAt(j));
				if (node == null) {
					break;
				}
				if (node.containsKey(END)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isSensitive(String word) {
		return containsSensitiveWord(word);
	}
}
