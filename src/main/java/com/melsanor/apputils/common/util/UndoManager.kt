package com.melsanor.apputils.common.util

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Manager that provides undo/redo capabilities.
 */
class UndoManager<C>(
    /** Context made available to operations through the [UndoManager] they receive */
    val undoContext: C,
) {

    /**
     * A copy-on-write set lets a listener add or remove listeners while a broadcast is iterating.
     * Adding the same listener twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<Listener<C>>()
    /**
     * The head of each list is the top of its stack, since push, peek and pop all work on the
     * head. The tail holds the entry that was pushed first.
     */
    private val _undoStack = LinkedList<UndoOperation<C>>()
    private val _redoStack = LinkedList<RedoOperation<C>>()

    /**
     * Undo stack. Note that elements can be removed or cleared by other methods, i.e. iterators
     * should not permit removals.
     *
     * @see topUndoOperation
     */
    val undoStack: Collection<UndoOperation<C>> = Collections.unmodifiableList(_undoStack)

    /**
     * Redo stack. Note that elements can be removed or cleared by other methods, i.e. iterators
     * should not permit removals.
     *
     * @see topRedoOperation
     */
    val redoStack: Collection<RedoOperation<C>> = Collections.unmodifiableList(_redoStack)

    /**
     * Get top undo operation, or `null` if the stack is empty.
     *
     * @see [undoStack]
     */
    val topUndoOperation: UndoOperation<C>?
        get() = _undoStack.peek()

    /**
     * Top redo operation, or `null` if the redo stack is empty.
     */
    val topRedoOperation: RedoOperation<C>?
        get() = _redoStack.peek()

    /**
     * If `false`:
     * * [undo] and [redo] have no effect (listeners are not even notified)
     * * [canUndo] and [canRedo] return `false`
     *
     * Default value is `true`
     */
    var isEnabled = true
        set(value) {
            // Setting the current value again is a no-op, so listeners hear only real changes.
            if (value != field) {
                field = value
                listeners.forEach { it.onEnabledStateChanged(this, field) }
            }
        }

    /** Returns `true` if there's an operation in the undo stack and manager is enabled */
    val canUndo get() = isEnabled && _undoStack.isNotEmpty()

    /** Returns `true` if there's an operation in the redo stack and manager is enabled */
    val canRedo get() = isEnabled && _redoStack.isNotEmpty()

    /** Adds a listener for listening to events triggered by the undo manager */
    fun addListener(listener: Listener<C>) {
        listeners.add(listener)
    }

    /** Removes a listener for listening to events triggered by the undo manager */
    fun removeListener(listener: Listener<C>) {
        listeners.remove(listener)
    }

    /**
     * Adds an [operation] to the undo stack
     *
     * **Implementation note**: clears the redo stack first. The operation is added even if
     * [isEnabled] is `false`
     */
    fun add(operation: UndoOperation<C>) {
        // First clear the redo stack
        clearRedoStack()

        // Push the operation then broadcast
        _undoStack.push(operation)
        // Each listener receives both callbacks before the next listener is called.
        listeners.forEach {
            it.onOperationAdded(this, operation)
            it.onStateChanged(this)
        }
    }

    /** Undoes the operation on the top of the [undoStack] */
    fun undo(): UndoOperation<C>? {
        // Only perform if enabled
        return if (canUndo) {
            // `canUndo` has checked that the stack is not empty, so pop yields an operation. The
            // undone operation is returned, not the redo operation it produced.
            _undoStack.pop()?.apply {
                // Create a redo operation and put it on the redo stack
                _redoStack.push(undo(this@UndoManager))

                // Broadcast
                listeners.forEach {
                    it.onUndo(this@UndoManager, this)
                    it.onStateChanged(this@UndoManager)
                }
            }
        } else null
    }

    /** Redoes the operation on the top of the [redoStack] */
    fun redo(): RedoOperation<C>? = if (canRedo) {
        // The executed redo operation is returned. The undo operation it produced goes back on the
        // undo stack.
        _redoStack.pop()?.apply {
            _undoStack.push(redo(this@UndoManager))

            listeners.forEach {
                it.onRedo(this@UndoManager, this)
                it.onStateChanged(this@UndoManager)
            }
        }
    } else null

    /** Clears both the undo stack and the redo stack */
    fun clear() {
        // Non-short-circuit `or` makes sure both stacks are always cleared. With `||`, a non-empty
        // undo stack would leave the redo stack untouched.
        if (clearOperations(_undoStack) or clearOperations(_redoStack)) {
            listeners.forEach {
                it.onCleared(this)
                it.onStateChanged(this)
            }
        }
    }

    /** Clears redo stack */
    fun clearRedoStack() {
        // Nothing is broadcast when the redo stack was already empty. So `add` on an empty redo
        // stack reports only the addition.
        if (clearOperations(_redoStack)) {
            listeners.forEach {
                it.onRedoStackCleared(this)
                it.onStateChanged(this)
            }
        }
    }

    /**
     * Removes and returns the oldest operation.
     *
     * **Important:** use this method with care since it circumvents important constraints on the
     * state of manager.
     * Adding, undoing, and redoing operations after this call can result in a broken *undo/redo*
     * chain.
     */
    fun removeOldestOperation(): Operation<C>? {
        // Takes the tail of the undo stack if it has entries, otherwise the head of the redo
        // stack. Returns `null` when both are empty.
        return (_undoStack.takeIf { it.isNotEmpty() }?.removeLast()
            ?: _redoStack.takeIf { it.isNotEmpty() }?.removeFirst()
            )?.also {
            // The operation is told it was cleared after removal, but listeners get no event.
            it.onCleared(this)
        }
    }

    /**
     * Call [Operation.onCleared] and remove all elements.
     *
     * Returns `true` if any element was removed.
     */
    private fun clearOperations(list: LinkedList<out Operation<C>>): Boolean {
        // Returning `false` for an empty list lets callers skip broadcasting.
        return if (list.isEmpty()) {
            false
        } else {
            // Each operation is notified right before it is removed from the list
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val operation = iterator.next()
                // The operation is notified while it is still in the list, and removed right
                // after.
                operation.onCleared(this)
                iterator.remove()
            }
            true
        }
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    interface Listener<C> {
        /** Listener — fired when the enabled state has changed */
        fun onEnabledStateChanged(
            undoManager: UndoManager<C>,
            isEnabled: Boolean,
        ) {
        }

        /** Listener — fired when a new operation is added */
        fun onOperationAdded(
            undoManager: UndoManager<C>,
            operation: UndoOperation<C>,
        ) {
        }

        /** Listener — fired after an undo operation */
        fun onUndo(
            undoManager: UndoManager<C>,
            operation: UndoOperation<C>,
        ) {
        }

        /** Listener — fired after a redo operation */
        fun onRedo(
            undoManager: UndoManager<C>,
            operation: RedoOperation<C>,
        ) {
        }

        /** Listener — fired when the undo manager is cleared */
        fun onCleared(undoManager: UndoManager<C>) {}

        /** Listener — fired when the redo stack is cleared */
        fun onRedoStackCleared(undoManager: UndoManager<C>) {}

        /** Listener — fired when state of manager is changed */
        fun onStateChanged(undoManager: UndoManager<C>) {}
    }

    /** Operation will be in an undo stack or redo stack or neither */
    interface Operation<C> {
        /**
         * The operation cannot be undone/redone at this stage.
         *
         * I.e. the operation was added, immediately undone (and went on the redo stack), and then
         * removed from the list of operations.
         */
        fun onCleared(undoManager: UndoManager<C>) {}
    }

    /**
     * Undoing returns the redo counterpart that goes on the redo stack. An operation thus
     * alternates between the two types.
     */
    interface UndoOperation<C> : Operation<C> {
        /** Runs the undo operation */
        fun undo(undoManager: UndoManager<C>): RedoOperation<C>
    }

    /**
     * Redoing returns the undo counterpart that goes back on the undo stack.
     */
    interface RedoOperation<C> : Operation<C> {
        /** Runs the redo operation */
        fun redo(undoManager: UndoManager<C>): UndoOperation<C>
    }
}
