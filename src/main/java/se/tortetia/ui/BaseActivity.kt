package se.tortetia.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base for the main activities, providing access to the NavController.
 * */

abstract class BaseActivity : AppCompatActivity(), NavControllerProvider
