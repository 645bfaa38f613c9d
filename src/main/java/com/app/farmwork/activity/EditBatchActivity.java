/*
 * Declares EditBatchActivity as an empty class with no members.
 */
package com.app.farmwork.activity;

public class EditBatchActivity {
}
