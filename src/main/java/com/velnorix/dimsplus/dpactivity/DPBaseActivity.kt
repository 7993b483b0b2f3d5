package com.velnorix.dimsplus.dpactivity

import androidx.appcompat.app.AppCompatActivity

/** Base of the herbal details screen (its Hilt entry point extends this). */
open class DPBaseActivity : AppCompatActivity()
