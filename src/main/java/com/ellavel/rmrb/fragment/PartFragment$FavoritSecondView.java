package com.ellavel.rmrb.fragment;
