/*
 * Checks file helpers of MainGame and ActivityTools against a JUnit temporary folder. It covers
 * recursive deletion, copying into folders that do not exist yet, MD5 digests, and zip extraction
 * that keeps every entry inside the target folder. Each test builds its inputs with write, which
 * creates parent folders first.
 */
package com.weltador.game.tools;

import com.weltador.slg01.ptvc.MainGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Extends GameTest for its Robolectric runner and its after-test platform reset, although none of
 * these tests starts the game.
 */
public class FilesTest extends GameTest {
	/**
	 * Gives each test a fresh folder and deletes it afterwards, so fixed names such as one.txt
	 * never collide between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 under the temporary root, creating any missing parent folders
	 * first, and returns the file; an existing file is overwritten.
	 */
	File write(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void deleteForAllRemovesAFileOrAFolderTree() throws Exception {
		File file = write("one.txt", "1");
		write("res/a/b.txt", "2");
		// The empty folder checks that deletion also removes folders that hold no files.
		new File(tmp.getRoot(), "res/empty").mkdirs();
		// Called once on a plain file and once on a folder tree holding a nested file and an empty
		// folder.
		MainGame.static_DeleteForAll(file.getPath());
		MainGame.static_DeleteForAll(new File(tmp.getRoot(), "res").getPath());
		assertFalse(file.exists());
		assertFalse(new File(tmp.getRoot(), "res").exists());
	}

	@Test
	public void copyFileCopiesIntoANewFolder() throws Exception {
		// Neither new nor new/dir exists yet, so CopyFile has to create the target's parents
		// itself.
		File target = new File(tmp.getRoot(), "new/dir/copy.bin");
		ActivityTools.CopyFile(write("src.bin", "ships and ports"), target);
		assertEquals("ships and ports", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void getFileMD5GivesAll32HexDigits() throws Exception {
		// The expected value is the MD5 of "a" and begins with a zero, so a hex conversion that
		// dropped leading zeros would give 31 digits and fail.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", ActivityTools.GetFileMD5(write("a.txt", "a")));
		// A file that does not exist yields null rather than an exception.
		assertNull(ActivityTools.GetFileMD5(new File(tmp.getRoot(), "missing.txt")));
	}

	@Test
	public void zipDecompressingSkipsAnEntryLeavingTheFolder() throws Exception {
		File zip = new File(tmp.getRoot(), "res.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Builds three entries: a folder entry, a file inside it, and a name that climbs out
			// of the target with "..". Only file entries get content, which is their own name as
			// bytes.
			for (String name : new String[] { "maps/", "maps/sea.txt", "../escape.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		File to = new File(tmp.getRoot(), "out");
		ActivityTools.ZipDecompressing(zip.getPath(), to.getPath());
		assertArrayEquals("maps/sea.txt".getBytes(StandardCharsets.UTF_8),
				Files.readAllBytes(new File(to, "maps/sea.txt").toPath()));
		// escape.txt would land in the temporary root, one level above out, if the ".." entry had
		// been written.
		assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
		// The folder entry must itself be created as a directory.
		assertTrue(new File(to, "maps").isDirectory());
	}
}
