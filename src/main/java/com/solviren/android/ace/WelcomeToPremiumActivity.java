package com.solviren.android.ace;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solviren.android.ace.databinding.WelcomeToPremiumBinding;

/**
 * Shown once after a successful upgrade; its button leads on to the main screen.
 */
public class WelcomeToPremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeToPremiumBinding binding = WelcomeToPremiumBinding.inflate(getLayoutInflater());
        // The button is reached through the binding of this root, not through findViewById.
        setContentView(binding.getRoot());
        // Finishing keeps the welcome page out of the back stack, as the paywall does before it.
        binding.cardActionButton.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }
}
