// Stand-in for Google Maps' SupportMapFragment (not the real library): an empty fragment.
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
}
