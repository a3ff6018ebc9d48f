// Stand-in for Firebase's Kotlin entry point Firebase (push and analytics services): the receiver of the Firebase.* extensions.
package com.google.firebase.ktx

object Firebase
