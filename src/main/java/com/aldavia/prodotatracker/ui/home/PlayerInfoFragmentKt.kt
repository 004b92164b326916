package com.aldavia.prodotatracker.ui.home
