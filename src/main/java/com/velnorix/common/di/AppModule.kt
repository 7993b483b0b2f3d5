/*
 * Hilt module in the singleton component that supplies the Room database, its DAO, a repository
 * over that DAO, two preference managers and a layout manager. Hilt builds the database first,
 * takes the DAO from it, then wraps the DAO in the repository, keeping each as one app-wide
 * instance.
 */
package com.velnorix.common.di

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.velnorix.common.roomdb.MyDao
import com.velnorix.common.roomdb.MyRepositoryRoom
import com.velnorix.common.roomdb.MyRoomDB
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.DPPrefManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideRepository(dao: MyDao): MyRepositoryRoom = MyRepositoryRoom(dao)

    @Provides
    @Singleton
    fun providePrefManager(@ApplicationContext context: Context): PrefManager = PrefManager(context)

    @Provides
    @Singleton
    fun provideDPPrefManager(@ApplicationContext context: Context): DPPrefManager = DPPrefManager(context)

    @Provides
    @Singleton
    fun provideDB(@ApplicationContext context: Context): MyRoomDB = MyRoomDB.getDatabase(context)


    @Provides
    @Singleton
    fun provideDao(@ApplicationContext context: Context, myDB: MyRoomDB): MyDao = myDB.dao()

    /**
     * Unscoped, so each injection gets a new instance, since a LayoutManager can serve only one
     * RecyclerView.
     */
    @Provides
    fun provideLinearLayoutManager(@ApplicationContext context: Context): LinearLayoutManager {
        return LinearLayoutManager(context)
    }
}
