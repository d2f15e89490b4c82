/*
 * Robolectric tests for MigratableSharedPreferences, ReadOnlySharedPreferences, UndoManager and
 * string helpers. The migration test opens one preferences file at different versions, records the
 * old and new versions the migrator gets, and then checks re-entrant and failing migrations. The
 * undo test appends to a StringBuilder through operations that remove and re-add their own text.
 */
package com.melsanor.apputils.common.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesAndUndoTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun migratorRunsOncePerInstanceWithTheStoredAndCurrentVersions() {
        val migrations = mutableListOf<Pair<Int?, Int>>()
        // The migrator gets an editor, the stored preferences, the stored version or null, and the
        // version being opened. It appends the version to the name only when the two versions
        // differ.
        fun open(version: Int) = MigratableSharedPreferences(app, "migrating", version) { editor, old, oldVersion, newVersion ->
            migrations += oldVersion to newVersion
            if (oldVersion != newVersion) editor.putString("name", old.getString("name", "new") + version)
        }

        val first = open(1)
        // A fresh file has no version, so the migrator sees null to 1 and writes new1, and
        // previousVersion is null.
        assertEquals("new1", first.getString("name", null))
        assertNull(first.previousVersion)
        // Reopening at version 1 runs the migrator again with 1 to 1, which changes nothing.
        assertEquals("new1", open(1).getString("name", null))
        // Opening at 2 gives new12. Reading twice from the same instance migrates once, as the
        // recorded list shows.
        assertEquals("new12", open(2).also { it.getString("name", null) }.getString("name", null))
        assertEquals(listOf(null to 1, 1 to 1, 1 to 2), migrations)

        // The version is stored as an int under version in the same file, and the read-only
        // wrapper refuses edit.
        val readOnly: SharedPreferences = ReadOnlySharedPreferences(app.getSharedPreferences("migrating", Context.MODE_PRIVATE))
        assertEquals(2, readOnly.getInt("version", 0))
        assertThrows(UnsupportedOperationException::class.java) { readOnly.edit() }
        lateinit var reentrant: MigratableSharedPreferences
        // Migration runs on first access, not in the constructor, and reading from inside its own
        // migrator throws IllegalStateException.
        reentrant = MigratableSharedPreferences(app, "reentrant", 1) { _, _, _, _ -> reentrant.getInt("a", 0) }
        assertThrows(IllegalStateException::class.java) { reentrant.getInt("a", 0) }
        var failing = true
        // A migration that throws leaves the version unwritten and is tried again on the next
        // read, which succeeds once failing is false.
        val retried = MigratableSharedPreferences(app, "retried", 1) { _, _, _, _ -> if (failing) error("migration failed") }
        assertThrows(IllegalStateException::class.java) { retried.getInt("a", 0) }
        failing = false
        assertEquals(1, retried.getInt("version", 0))
    }

    @Test
    fun undoAndRedoWalkTheStacks() {
        val text = StringBuilder()
        // Each undo removes the appended text and returns a redo that re-appends it and hands back
        // a fresh Append for the undo stack.
        class Append(val s: String) : UndoManager.UndoOperation<StringBuilder> {
            override fun undo(undoManager: UndoManager<StringBuilder>): UndoManager.RedoOperation<StringBuilder> {
                undoManager.undoContext.setLength(undoManager.undoContext.length - s.length)
                return object : UndoManager.RedoOperation<StringBuilder> {
                    override fun redo(undoManager: UndoManager<StringBuilder>) = Append(s).also { undoManager.undoContext.append(s) }
                }
            }
        }
        val manager = UndoManager(text)
        // Operations are added after the change they record, so add does not apply them.
        text.append("a"); manager.add(Append("a"))
        text.append("b"); manager.add(Append("b"))

        manager.undo()
        assertEquals("a", text.toString())
        manager.redo()
        assertEquals("ab", text.toString())
        // Adding after an undo clears the redo stack.
        manager.undo()
        text.append("c"); manager.add(Append("c"))
        assertFalse(manager.canRedo)
        // While disabled, undo returns null and leaves the text unchanged.
        manager.isEnabled = false
        assertNull(manager.undo())
        assertEquals("ac", text.toString())
        manager.isEnabled = true
        manager.undo()
        // After this undo, a is on the undo stack and c on the redo stack; dropping the oldest
        // empties the undo stack and keeps the redo.
        manager.removeOldestOperation()
        assertEquals(listOf(0, 1), listOf(manager.undoStack.size, manager.redoStack.size))
    }

    @Test
    fun stringHelpers() {
        // kitten to sitting takes three single-character edits.
        assertEquals(3, "kitten".levenshteinDistance("sitting"))
        // Separators are skipped and only digits count, so changing the last digit by one fails
        // the check.
        assertTrue(luhnCheckDigits("811218-9876"))
        assertFalse(luhnCheckDigits("811218-9875"))
        assertTrue(luhnCheckDigits("3782 822463 10005"))
        // Letters with diacritics become their base letter, and a character with no ASCII form
        // takes the given replacement, here empty.
        assertEquals("Aeo", "Åéö€".asciify(""))
        // Digit runs compare as numbers, so 9 sorts before 10, and numbers sort before letters.
        assertEquals(listOf("9", "10", "a", "b"), listOf("b", "10", "a", "9").sortedWith { l, r -> l.compareStringsNumerically(r) })
        // The result is at most 4 characters including the ellipsis.
        assertEquals("abc…", "abcdef".ellipsize(4))
        assertEquals("Anna Svensson", "aNNA sVENSSON".capitalizeWords(Locale.ROOT))
    }
}
