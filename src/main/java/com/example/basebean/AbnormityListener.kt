package com.example.basebean

/**
 * Told of the backend's account pushes, each with its JSON payload: a ban, a new upload key, a sign-in elsewhere,
 * a money reward.
 */
interface AbnormityListener {
    fun onAccountBan(content: String)
    fun onCosUpdate(content: String)
    fun normalWaplogin(content: String)
    fun onMoneyReward(content: String)
}
